package com.jalnotor.baseball.android.persona.billy;

import java.util.List;

/**
 * Data sample for Billy.
 */
public class BillyData
{
	/**
	 * List of examples conclusion for an article about Batter.
	 */
	public List<PersonaBillySample> listConclusionsBatter;

	/**
	 * List of examples conclusion for an article about Pitcher.
	 */
	public List<PersonaBillySample> listConclusionsPitcher;

	/**
	 * List of examples introductions for an article about Batter.
	 */
	public List<PersonaBillySample> listIntroductionsBatter;

	/**
	 * List of examples introductions for an article about Pitcher.
	 */
	public List<PersonaBillySample> listIntroductionsPitcher;

	/**
	 * List of examples statistics intro for an article about Batter.
	 */
	public List<PersonaBillySample> listStatisticsBatter;

	/**
	 * List of examples statistics intro for an article about Pitcher.
	 */
	public List<PersonaBillySample> listStatisticsPitcher;

	/**
	 * List of examples titles.
	 */
	public List<PersonaBillySample> listArticleTitles;

	/**
	 * List of summary of the game.
	 */
	public List<PersonaBillySample> listSummaries;

	/**
	 * Constructor.
	 */
	public BillyData()
	{
		// Gson calls this constructor when BillyEngine parses data/billy.json. Field names must
		// match the JSON keys, and any list absent from the JSON stays null.
		super();
	}
}
