/*
 * Groups one day's game scores under a random 16-character id and a timestamp, and looks up a
 * team's game among them.
 */
package com.jalnotor.baseball.android.models;

import com.jalnotor.helpers.android.RandomExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameDay implements Serializable {

	private static final long serialVersionUID = -846076836562825039L;

	private List<GameScore> listGameScores = new ArrayList<GameScore>();

	public String id;
	
	public long timestamp;

	public GameDay() {
		id = RandomExtension.generateRandomString(16);
	}

	public List<GameScore> getListGameScores() {
		return listGameScores;
	}

	public void addGameScore(GameScore newGameScore) {
		listGameScores.add(newGameScore);
	}

	/**
	 * Returns the first score, in insertion order, that lists the team as home or visitor, or null
	 * if none does.
	 */
	public GameScore getGameScoreByTeamId(String userTeamId) {
		for (GameScore score : getListGameScores()) {
			if (score.homeTeamId.equals(userTeamId)
					|| score.visitorTeamId.equals(userTeamId))
				return score;
		}
		return null;
	}
}
