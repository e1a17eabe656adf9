package com.siemens.sagbtdlcappv2012.model;

/**
 * Stores three heights as given, with no check of the values or their units.
 */
public class FaqDimension {
	
	private int parentHeight;
	private int questionHeight;
	/**
	 * The misspelled name is kept in the getter and setter, so renaming it changes their names
	 * too.
	 */
	private int answerHeigth;
	
	public FaqDimension(int parentHeight, int questionHeight, int answerHeigth)
	{
		this.parentHeight = parentHeight;
		this.questionHeight = questionHeight;
		this.answerHeigth = answerHeigth;
	}

	public int getParentHeight()
	{
		return parentHeight;
	}

	public void setParentHeight(int parentHeight)
	{
		this.parentHeight = parentHeight;
	}

	public int getQuestionHeight()
	{
		return questionHeight;
	}

	public void setQuestionHeight(int questionHeight)
	{
		this.questionHeight = questionHeight;
	}

	public int getAnswerHeigth()
	{
		return answerHeigth;
	}

	public void setAnswerHeigth(int answerHeigth)
	{
		this.answerHeigth = answerHeigth;
	}

}
