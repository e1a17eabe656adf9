/*
 * Mutable holder for three heights: a parent, its question part and its answer part.
 */
package com.siemens.sagbtdlcappv2012.model;

public class FaqDimension {
	
	private int parentHeight;
	private int questionHeight;
	private int answerHeight;
	
	/**
	 * This is the only constructor, so every instance starts with all three heights given; the
	 * setters can change each one later.
	 */
	public FaqDimension(int parentHeight, int questionHeight, int answerHeight)
	{
		this.parentHeight = parentHeight;
		this.questionHeight = questionHeight;
		this.answerHeight = answerHeight;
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

	public int getAnswerHeight()
	{
		return answerHeight;
	}

	public void setAnswerHeight(int answerHeight)
	{
		this.answerHeight = answerHeight;
	}

}
