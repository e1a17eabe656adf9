/*
 * Plain holder for one question and its answer, given both as text and as an int image resource
 * value.
 */
package com.siemens.sagbtdlcappv2012.model;

public class Faq {

	private String question;
	private int answerImageResource;
	private String answerText;
	
	public Faq(String question, int answerImageResource, String answerText)
	{
		this.question = question;
		this.answerImageResource = answerImageResource;
		this.answerText = answerText;
	}

	/**
	 * Leaves both strings null and the image resource at 0 until the setters run.
	 */
	public Faq()
	{
		super();
	}

	public String getQuestion()
	{
		return question;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public int getAnswerImageResource()
	{
		return answerImageResource;
	}

	public void setAnswerImageResource(int answerImageResource)
	{
		this.answerImageResource = answerImageResource;
	}

	public String getAnswerText()
	{
		return answerText;
	}

	public void setAnswerText(String answerText)
	{
		this.answerText = answerText;
	}

}
