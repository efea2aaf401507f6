package com.jalnotor.baseball.android.persona.billy;

import com.jalnotor.baseball.android.persona.PersonaSample;

/**
 * Example of persona sample data with condition.
 */
public class PersonaBillySample extends PersonaSample
{
	/**
	 * Condition onto the batter.
	 */
	public static final int CONDITION_BATTER = 0;
	/**
	 * Condition onto the pitcher.
	 */
	public static final int CONDITION_PITCHER = 1;

	/**
	 * The sample don't require any condition.
	 */
	public static final int CONDITION_NONE = -1;

	/**
	 * Condition to respect for presenting the message.
	 */
	public int condition = -1;

	/**
	 * Condition to respect for presenting the message.
	 */
	public int condition2 = -1;

	/**
	 * Constructor.
	 */
	public PersonaBillySample()
	{
		// Gson uses this constructor, so condition keeps its default of -1 (CONDITION_NONE) when a
		// JSON entry omits it.
		super();
	}
}
