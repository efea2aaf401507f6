/*
 * Keeps a finished game's record for later display: team ids, final scores, an inning count, a
 * summary and the per-inning event maps. initFromGame fills it from a live Game, and the other
 * methods read these fields back by team id.
 */
package com.jalnotor.baseball.android.models;

import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.helpers.android.RandomExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameScore implements Serializable {

	private static final long serialVersionUID = 624953550756197546L;
	public static final String TAG = "GAMESCORE";

	// Id
	public String id;

	// Game date
	public long gameDate = System.currentTimeMillis();

	public int inningsCount;

	// Team Id
	public String homeTeamId, visitorTeamId;
	public Team homeTeam, visitorTeam;

	public int finalHomeTeamScore, finalVisitorTeamScore;

	public String summary, hour;

	public int currentInning = -1;

	public Game.GameTurn currengGameTurn = Game.GameTurn.homeTeamTurn;

	public Map<Integer, ArrayList<GameHit>> homeHitResults = new HashMap<Integer, ArrayList<GameHit>>();
	public Map<Integer, ArrayList<GameHit>> visitorHitResults = new HashMap<Integer, ArrayList<GameHit>>();

	public GameScore() {
		id = RandomExtension.generateRandomString(16);
	}

	/**
	 * The hit maps are shared with the game, not copied. inningsCount takes the last key in the
	 * home map's key-set iteration order, then is raised to at least GameHelper.INNINGS_PER_MATCH.
	 */
	public void initFromGame(Game game) {
		homeTeamId = game.getHomeTeam().id;
		visitorTeamId = game.getVisitorTeam().id;

		finalHomeTeamScore = game.homeTeamScore;
		finalVisitorTeamScore = game.visitorTeamScore;

		homeHitResults = game.getHomeHitResults();
		visitorHitResults = game.getVisitorHitResults();

		if (game.getHomeHitResults() != null) {
			Integer[] inningsIndex = game.getHomeHitResults().keySet()
					.toArray(new Integer[game.getHomeHitResults().keySet().size()]);
			inningsCount = inningsIndex[inningsIndex.length - 1];
		}

		if (inningsCount < GameHelper.INNINGS_PER_MATCH)
			inningsCount = GameHelper.INNINGS_PER_MATCH;

		summary = "Completed";
	}

	/**
	 * Any id that is not the home id gets the visitor's score.
	 */
	public int getTeamScore(String teamId) {
		return this.homeTeamId.equals(teamId) ? finalHomeTeamScore
				: finalVisitorTeamScore;
	}

	/**
	 * Counts Homerun entries across every inning of that side's map and ignores all other entries.
	 */
	public int getPlayerHomeruns(String teamId) {
		int homerunCount = 0;
		Map<Integer, ArrayList<GameHit>> hits = teamId
				.equals(this.homeTeamId) ? homeHitResults : visitorHitResults;

		for (Integer key : hits.keySet()) {
			for (GameHit hit : hits.get(key)) {
				if (hit.result == GameHelper.HitResult.Homerun)
					homerunCount++;
			}
		}

		return homerunCount;
	}

	/**
	 * Copies only the result fields, so id, team ids, teams and date stay as they are, and the hit
	 * maps become shared with the source.
	 */
	public void copy(GameScore gameScore) {
		inningsCount = gameScore.inningsCount;
		finalHomeTeamScore = gameScore.finalHomeTeamScore;
		finalVisitorTeamScore = gameScore.finalVisitorTeamScore;
		summary = gameScore.summary;

		homeHitResults = gameScore.homeHitResults;
		visitorHitResults = gameScore.visitorHitResults;
	}
}
