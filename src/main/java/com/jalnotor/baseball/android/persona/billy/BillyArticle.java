package com.jalnotor.baseball.android.persona.billy;

/**
 * Random article generated for Billy.
 */
public class BillyArticle
{
	/**
	 * Title of the article.
	 */
	public String title;

	/**
	 * Content of the article.
	 */
	public String content;

	/**
	 * Constructor.
	 */
	public BillyArticle()
	{
		// Leaves title and content null until they are assigned directly.
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param title Title
	 * @param content Content
	 */
	public BillyArticle(String title, String content)
	{
		super();
		this.title = title;
		this.content = content;
	}
}
