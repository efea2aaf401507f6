package com.jalnotor.baseball.android.persona.billy;

import android.content.Context;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.StringUtils;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Engine for writing Billy personna articles about match.
 */
public final class BillyEngine
{
	/**
	 * Data set for the engine.
	 */
	private BillyData	billyData;

	/**
	 * Last featured player for the last article about the player.
	 */
	private BaseballPlayer	lastFeaturedPlayer;

	/**
	 * Init the engine with a context.
	 * 
	 * @param context Context.
	 */
	public void init(final Context context)
	{
		// Load Billy data.
		try
		{
			String billyDataAsJson = StringUtils.getStringFromAssets(context, "data/billy.json");
			Gson gson = new Gson();
			this.billyData = gson.fromJson(billyDataAsJson, BillyData.class);
		}
		catch (IOException e)
		{
			// On a read failure the trace is printed and billyData keeps its earlier value, which
			// is null on the first call.
			e.printStackTrace();
		}
	}

	/**
	 * Get an article about the game result.
	 * 
	 * @param context Context
	 * @param game Game
	 * @return An article about the game.
	 */
	public BillyArticle getArticleAboutGame(final Context context, final Game game)
	{
		final StringBuilder sb = new StringBuilder();

		// The article always follows the winning team, whether it played at home or away.
		final Team playerTeam = game.getWinnerTeam();
		Map<Integer, ArrayList<GameHit>> playerGameHitResults = game.getWinnerHitResults();

		boolean isHomeTeam = false;
		if (game.getHomeTeam().id.equals(playerTeam.id))
		{
			isHomeTeam = true;
		}

		BaseballPlayer featuredPlayer;
		boolean isBatter;

		// A shutout won by fewer than five runs features the winner's first listed pitcher. Any
		// other result features the batter chosen by GameHelper from the winner's hits.
		if (game.getLoserScore() == 0 && game.getWinnerScore() < 5)
		{
			isBatter = false;
			featuredPlayer = playerTeam.listPitchers.get(0);
		}
		else
		{
			isBatter = true;
			Map<Integer, ArrayList<GameHit>> hitResults = game.getWinnerHitResults();
			List<Integer> listInnings = new ArrayList<Integer>(hitResults.keySet());
			// The inning keys are passed in ascending order alongside the map.
			Collections.sort(listInnings);
			String notableBatterId = GameHelper.getNotableBatter(hitResults, listInnings);
			featuredPlayer = playerTeam.getBatterById(notableBatterId);
		}

		/*
		 * ARTICLE CONTENT
		 */
		// Introduction
		sb.append(getArticleIntroduction(context, game, featuredPlayer, isBatter));
		sb.append("\n\n");

		// Game summary
		sb.append(getArticleGameSummary(context, game, featuredPlayer));
		sb.append("\n\n");

		// Statistics
		sb.append(getArticleStatistics(context, game, featuredPlayer, isBatter, playerGameHitResults));
		sb.append("\n\n");

		// Conclusion
		sb.append(getArticleConclusion(context, game, featuredPlayer, isBatter));

		/*
		 * REPLACE STRINGS
		 */
		String articleContent = sb.toString();
		// Tokens are replaced only after all four parts are joined, so placeholders in any part
		// get filled. The statistics part has already swapped GHITS and GRUNS. That has to happen
		// first, because "HITS" and "RUNS" here would otherwise consume part of those tokens.
		articleContent = replaceCommonStrings(context, articleContent, game, featuredPlayer, playerTeam);

		/*
		 * TITLE
		 */
		String title = getArticleTitle(context, game, featuredPlayer, isBatter, playerGameHitResults, playerTeam);

		// This is set only after the article is built, so getLastFeaturedPlayer returns the
		// previous player until this point.
		this.lastFeaturedPlayer = featuredPlayer;
		
		
		return new BillyArticle(title, articleContent);
	}

	/**
	 * Get the introduction of the article.
	 * 
	 * @param context Context
	 * @param game Game
	 * @param player Player of interest
	 * @param isBatter Player was a batter ?
	 * @return Introduction
	 */
	private String getArticleIntroduction(final Context context, final Game game, final BaseballPlayer player, final boolean isBatter)
	{
		final String introduction;
		if (isBatter)
		{
			introduction = RandomExtension.getRandomElementOfList(billyData.listIntroductionsBatter).message;
		}
		else
		{
			introduction = RandomExtension.getRandomElementOfList(billyData.listIntroductionsPitcher).message;
		}
		// Only the introduction has GAMECITY replaced, using the home team's city.
		return introduction.replace("GAMECITY", game.getHomeTeam().city);
	}

	/**
	 * Get a short article about the game result.
	 * 
	 * @param context Context
	 * @param game Game
	 * @param featuredPlayer Player of interest
	 * @return Summary
	 */
	private String getArticleGameSummary(final Context context, final Game game, final BaseballPlayer featuredPlayer)
	{
		return RandomExtension.getRandomElementOfList(billyData.listSummaries).message;
	}

	/**
	 * Get the statistics article about the performance of the player.
	 * 
	 * @param context Context
	 * @param game Game
	 * @param featuredPlayer Player of interest
	 * @param isBatter Player was a batter ?
	 * @param hitResults Hit showed on the field.
	 * @return Article
	 */
	private String getArticleStatistics(final Context context, final Game game, final BaseballPlayer featuredPlayer,
			final boolean isBatter, final Map<Integer, ArrayList<GameHit>> hitResults)
	{
		String statistics;
		if (isBatter)
		{
			statistics = RandomExtension.getRandomElementOfList(billyData.listStatisticsBatter).message;

			int hits = 0;
			int runs = 0;
			int atBat = 0;
			int strikeouts = 0;
			for (Integer currentInning : hitResults.keySet())
			{
				List<GameHit> gameHits = hitResults.get(currentInning);
				for (GameHit gameHit : gameHits)
				{
					if (gameHit.hitterId.equals(featuredPlayer.id))
					{
						// Walks and Run results don't count as at-bats. Every other result,
						// including a strikeout, does.
						if (gameHit.result == GameHelper.HitResult.Walk || gameHit.result == GameHelper.HitResult.Run)
						{
							// Base on ball, run after error or force walk
						}
						else
						{
							atBat++;
						}

						if (gameHit.result == GameHelper.HitResult.Double || gameHit.result == GameHelper.HitResult.Single
								|| gameHit.result == GameHelper.HitResult.Triple
								|| gameHit.result == GameHelper.HitResult.Homerun)
						{
							hits++;
						}
						else if (gameHit.result == GameHelper.HitResult.Run)
						{
							runs++;
						}
						else if (gameHit.result == GameHelper.HitResult.Strikeout)
						{
							strikeouts++;
						}
					}
				}
			}

			// For example, two singles, a strikeout and a walk give "2 for 3".
			statistics = statistics.replace("GHITS", Integer.toString(hits) + " for " + atBat);
			// Removing every lowercase "s" from the resource string gives a stem, so "runs"
			// becomes "run", which is then passed to pluralize with the count.
			statistics = statistics.replace("GRUNS",
					Integer.toString(runs) + " "
							+ Strings.pluralize(context.getString(R.string.runs).replace("s", ""), runs));
		}
		else
		{
			statistics = RandomExtension.getRandomElementOfList(billyData.listStatisticsPitcher).message;
		}
		return statistics;
	}

	/**
	 * Get the conclusion of the article.
	 * 
	 * @param context Context
	 * @param game Game
	 * @param featuredPlayer Player of interest
	 * @param isBatter Player was a batter?
	 * @return Conclusion
	 */
	private String getArticleConclusion(final Context context, final Game game, final BaseballPlayer featuredPlayer, final boolean isBatter)
	{
		String conclusion;
		if (isBatter)
		{
			conclusion = RandomExtension.getRandomElementOfList(billyData.listConclusionsBatter).message;
		}
		else
		{
			conclusion = RandomExtension.getRandomElementOfList(billyData.listConclusionsPitcher).message;
		}
		return conclusion;
	}

	/**
	 * Replace common strings in the content of the article.
	 * 
	 * @param context Context
	 * @param message Message to replace the string on
	 * @param game Game
	 * @param featuredPlayer Player of interest
	 * @param playerTeam Player team
	 * @return New string
	 */
	private String replaceCommonStrings(final Context context, final String message, final Game game, final BaseballPlayer featuredPlayer,
			final Team playerTeam)
	{
		// Order matters because tokens overlap: a longer token must be replaced before any token
		// it contains. UPTEAM goes before PTEAM, UOTEAM before OTEAM, and the 2-suffixed tokens
		// before their plain forms. All of them go before TEAM, which sits inside each one.
		String result = message.replace("UPTEAM", playerTeam.getTeamCompleteName(context));
		result = result.replace("PTEAM", playerTeam.getTeamCompleteName(context, true));

		result = result.replace("UOTEAM", game.getNonPlayerTeam(playerTeam).getTeamCompleteName(context));
		result = result.replace("OTEAM", game.getNonPlayerTeam(playerTeam).getTeamCompleteName(context, true));

		result = result.replace("UTEAM2", game.getVisitorTeam().getTeamCompleteName(context));
		result = result.replace("UTEAM", game.getHomeTeam().getTeamCompleteName(context));

		result = result.replace("TEAM2", game.getVisitorTeam().getTeamCompleteName(context, true));
		result = result.replace("TEAM", game.getHomeTeam().getTeamCompleteName(context, true));

		// COACH2 must come before COACH, or "COACH2" would become the player team's coach name
		// followed by "2".
		result = result.replace("COACH2", game.getNonPlayerTeam(playerTeam).coachName);
		result = result.replace("COACH", game.getPlayerTeam(playerTeam).coachName);

		result = result.replace("PLAYER", featuredPlayer.name);

		String finalScore = game.getWinnerScore() + "-" + game.getLoserScore();
		// ADJSCORE is replaced before SCORE for the same reason.
		result = result.replace("ADJSCORE", StringUtils.getAdjectiveForScore(context, game.getWinnerScore(), game.getLoserScore()));
		result = result.replace("SCORE", finalScore);

		result = result.replace("WINNER", game.getWinnerTeam().name);
		result = result.replace("LOSER", game.getLoserTeam().name);

		// HITS, RUNS and PGAMES use the featured player's season totals, not the figures from this
		// game.
		result = result.replace(
				"HITS",
				(int) featuredPlayer.getSeasonHits()
						+ " "
						+ Strings.pluralize(context.getString(R.string.hits).replace("s", "").toLowerCase(),
								(int) featuredPlayer.getSeasonHits()));
		result = result.replace(
				"RUNS",
				(int) featuredPlayer.getSeasonRuns()
						+ " "
						+ Strings.pluralize(context.getString(R.string.runs).toLowerCase().replace("s", ""),
								(int) featuredPlayer.getSeasonRuns()));

		result = result.replace(
				"PGAMES",
				(int) featuredPlayer.getSeasonGames()
						+ " "
						+ Strings.pluralize(context.getString(R.string.game),
								(int) featuredPlayer.getSeasonGames()));

		if (featuredPlayer instanceof BaseballBatter)
		{
			BaseballBatter batter = (BaseballBatter) featuredPlayer;

			result = result.replace("SAVG", String.format("%.3f", batter.getSeasonAverage()));
			result = result.replace("SLG", String.format("%.3f", batter.getSeasonSluggingAverage()));
			result = result.replace(
					"RBI",
					(int) batter.getSeasonRbi()
							+ " "
							+ Strings.pluralize(context.getString(R.string.rbi),
									(int) batter.getSeasonRbi()));

			// Team Average
			if (result.contains("TAVG"))
			{
				// RKTAVG contains TAVG, so it is replaced first.
				result = result.replace("RKTAVG", StringUtils.getOrdinalFor(StatsEngine.getRankingInTeamForAverage(
						batter.getSeasonAverage(), playerTeam)));
				result = result.replace("TAVG", String.format("%.3f", StatsEngine.getTeamSeasonBattingAverageAverage(playerTeam)));
			}
		}
		else
		{
			BaseballPitcher pitcher = (BaseballPitcher) featuredPlayer;

			result = result.replace("WINSCOUNT", GameHelper.getOrdinalFor(pitcher.getSeasonWins()));
			result = result.replace("ERA", String.format("%.3f", pitcher.getSeasonERA()));
			// WHIP must be replaced before IP, since "IP" sits inside "WHIP".
			result = result.replace("WHIP", String.format("%.3f", pitcher.getSeasonWhip()));
			result = result.replace("SO", Integer.toString((int) pitcher.getSeasonStrikeouts()));
			result = result.replace("IP", Integer.toString((int) pitcher.getSeasonInningsPlayed()));
		}

		return result;
	}

	/**
	 * Get the title of the article for chosen feature player.
	 * 
	 * @param context Context
	 * @param game Game
	 * @param featuredPlayer Player of interest
	 * @param isBatter Is player a batter ?
	 * @param hitResults Hit results on the field
	 * @param playerTeam Team of the player.
	 * @return A title
	 */
	public String getArticleTitle(final Context context, final Game game, final BaseballPlayer featuredPlayer, final boolean isBatter,
			final Map<Integer, ArrayList<GameHit>> hitResults, final Team playerTeam)
	{
		// All compatible titles
		List<PersonaBillySample> listAvailableSamples = new ArrayList<PersonaBillySample>();
		// Samples whose condition is not NONE, BATTER or PITCHER are never picked.
		for (PersonaBillySample current : billyData.listArticleTitles)
		{
			if (current.condition == PersonaBillySample.CONDITION_NONE)
			{
				listAvailableSamples.add(current);
			}
			else if (current.condition == PersonaBillySample.CONDITION_BATTER && isBatter)
			{
				listAvailableSamples.add(current);
			}
			else if (current.condition == PersonaBillySample.CONDITION_PITCHER && !isBatter)
			{
				listAvailableSamples.add(current);
			}
		}

		PersonaBillySample billySample = RandomExtension.getRandomElementOfList(listAvailableSamples);
		String result = billySample.message;

		result = result.replace("PTEAM", playerTeam.getTeamCompleteName(context, true));
		result = result.replace("PLAYER", featuredPlayer.name);
		result = result.replace("LOSER", game.getLoserTeam().name);
		result = result.replace("OTEAM", game.getNonPlayerTeam(playerTeam).getTeamCompleteName(context, true));

		return result;
	}

	/**
	 * Last featured player.
	 * 
	 * @return Featured player
	 */
	public BaseballPlayer getLastFeaturedPlayer()
	{
		return lastFeaturedPlayer;
	}
}
