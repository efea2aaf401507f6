package com.jalnotor.baseball.android.models;

import com.jalnotor.baseball.android.game.GameConsts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player's minor-league team with its own record. The list getters re-create a null list, so
 * other code should read the lists through them.
 */
public class MinorTeam implements Serializable {

	private String name;

	private List<BaseballBatter> listBatters = new ArrayList<BaseballBatter>();
	private List<BaseballPitcher> listPitchers = new ArrayList<BaseballPitcher>();

	private int wins;
	private int losses;
	private int rank;
	private boolean hasUnlockedBooster = false;

	public MinorTeam(String name) {
		super();
		this.name = name;
	}


	/**
	 * Test if the player is part of this list (by id comparison)
	 */
	public boolean containsPlayer(BaseballPlayer selectedPlayer) {
		for (BaseballBatter batter : getListBatters()) {
			// Null entries are skipped. selectedPlayer and every non-null entry need a non-null
			// id, because ids are compared with equals.
			if (batter != null && batter.id.equals(selectedPlayer.id)) {
				return true;
			}
		}
		for (BaseballPitcher pitcher : getListPitchers()) {
			if (pitcher != null && pitcher.id.equals(selectedPlayer.id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Concat both lists and return the concatenated list of players
	 */
	public List<BaseballPlayer> getListAllPlayers() {
		// Returns a new list with batters first, then pitchers. Adding to or removing from it
		// leaves the team's own lists unchanged.
		List<BaseballPlayer> listPlayers = new ArrayList<BaseballPlayer>(getListBatters());
		listPlayers.addAll(getListPitchers());
		return listPlayers;
	}

	/**
	 * Return the player using the id
	 */
	public BaseballPlayer getPlayerById(String playerId) {
		for (BaseballBatter batter : getListBatters()) {
			if (batter != null && batter.id.equals(playerId)) {
				return batter;
			}
		}
		for (BaseballPitcher pitcher : getListPitchers()) {
			if (pitcher != null && pitcher.id.equals(playerId)) {
				return pitcher;
			}
		}
		return null;
	}

	/**
	 * This method is the game simulator
	 * We choose a random number to test if the team has won or lost
	 * The initial probability to win is 0.4, or 0.75 if the main team has won
	 * Every tenth win unlocks a booster
	 */
	public void handleMinorTeam(boolean hasWon) {
		float percentage = 0.4f;
		if (hasWon) {
			percentage = 0.75f;
		}
		// With each batter added to the lineup, we add a 0.01 to the probability
		percentage += getListBatters().size() / 100f;
		// Same with pitchers
		percentage += getListPitchers().size() / 100f;

		boolean teamHasWon = Math.random() < percentage;
		if (teamHasWon) {
			increaseWins();
            // The check runs after the increment, so the 10th, 20th, and later wins set the flag.
            // Nothing here clears it, and a season reset leaves it set.
            if (wins % 10 == 0) {
                hasUnlockedBooster = true;
            }
			improvePlayers();
		} else {
			increaseLosses();
		}
	}

	/**
	 * We improve the team, but with a random probability, depending on the player level
	 * Players with lower levels will improve faster
	 */
	private void improvePlayers() {
		// One draw is shared by all batters. If a higher-level batter passes, every lower-level
		// batter passes the same draw too.
		double percentageValue = Math.random();
		for (BaseballBatter batter : getListBatters()) {
			float percentage = getProbabilityToEvolve(batter.playerLevel);
			if(percentageValue < percentage && batter.getAtBat() > batter.getHits() / 3.0) {
				batter.bonusHits += 1;
			}
		}

		if (!getListPitchers().isEmpty()) {
			percentageValue = Math.random();
			for (BaseballPitcher pitcher : getListPitchers()) {
				float percentage = getProbabilityToEvolve(pitcher.playerLevel);
				// Lowers bonusHits one step at a time and stops at -150.
				if(percentageValue < percentage && pitcher.bonusHits > -GameConsts.MAX_BONUS_HITS) {
					pitcher.bonusHits -= 1;
				}
			}
		}
	}

	/**
	 * Any other level, including null, gets 0.1.
	 */
	private float getProbabilityToEvolve(BaseballPlayer.PLAYER_LEVEL playerLevel) {
		return playerLevel == BaseballPlayer.PLAYER_LEVEL.ROOKIE ? 0.75f :
				playerLevel == BaseballPlayer.PLAYER_LEVEL.NORMAL ? 0.5f :
						playerLevel == BaseballPlayer.PLAYER_LEVEL.ELITE ? 0.25f : 0.1f;
	}

	public double getWinningPercentage() {
		// Avoids dividing by zero before any game. Example: 6 wins and 4 losses give 0.6.
		if (wins + losses == 0) {
			return 0;
		}
		return (double) wins / (wins + losses);
	}

	/**
	 * Only the record is reset; rank and the booster flag are kept.
	 */
	public void upgradeTeamAfterSeason() {
		wins = 0;
		losses = 0;
		for (BaseballBatter batter : getListBatters()) {
			batter.updatePlayerAfterSeason();
		}
		for (BaseballPitcher pitcher : getListPitchers()) {
			pitcher.updatePlayerAfterSeason();
		}
	}

	private int increaseWins() {
		return ++wins;
	}

	private int increaseLosses() {
		return ++losses;
	}


	// Getters
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWins() {
		return wins;
	}

	/**
	 * Returns the losses count.
	 */
	public int getLoses() {
		return losses;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public List<BaseballBatter> getListBatters() {
		if (listBatters == null) {
			listBatters = new ArrayList<BaseballBatter>();
		}
		return listBatters;
	}

	public List<BaseballPitcher> getListPitchers() {
		if (listPitchers == null) {
			listPitchers = new ArrayList<BaseballPitcher>();
		}
		return listPitchers;
	}

	public boolean hasUnlockedBooster() {
		return hasUnlockedBooster;
	}

	public void setHasUnlockedBooster(boolean hasUnlockedBooster) {
		this.hasUnlockedBooster = hasUnlockedBooster;
	}
}
