/*
 * Abstract base for players. It stores shared counters as previous-season totals plus season
 * values, and its getters add them together, with bonusHits also added to hits. Morale and energy
 * are always kept within 0 to 100 by changeMoral and changeEnergy. Subclasses supply the price,
 * titles, icon and evolution. finishGame handles each game. updatePlayerAfterSeason resets morale
 * to 75 and energy to 100, then folds the season counters into the initial ones.
 */
package com.jalnotor.baseball.android.models;

import android.content.Context;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.helpers.android.RandomExtension;

import java.io.Serializable;

public abstract class BaseballPlayer implements Serializable {
	
	static final long serialVersionUID = 6869765952235930242L;
	
	/**
	 * Generated statistics are scaled by a random factor in this range, so values vary by about
	 * plus or minus 20%.
	 */
	protected static final float GENERATE_MIN_AMPLITUDE = 0.8f;
	protected static final float GENERATE_MAX_AMPLITUDE = 1.2f;
	
	public static final int HAND_RIGHT = 0;
	public static final int HAND_LEFT = 1;
	
	/**
	 * Bonus (or malus) added to the player's hits, bounded to +/-150
	 */
	protected double bonusHits; 
	
	
	/**
	 * Player Name
	 */
	public String name;
	
	/**
	 * Player hand (RIGHT / LEFT)
	 */
	public int hand = HAND_RIGHT;
	
	/**
	 * Player initial runs for the previous seasons
	 */
	protected double initialRuns;
	
	/**
	 * Player runs for this season
	 */
	protected double seasonRuns;
	
	/**
	 * Player initial hits
	 */
	protected double initialHits;
	
	/**
	 * Player hits for this season
	 */
	protected double seasonHits;
	
	/**
	 * Player homeruns previously
	 */
	protected double initialHomeruns;
	
	/**
	 * Player new homeruns
	 */
	protected double seasonHomeruns;
	
	/**
	 * Player initial base on balls
	 */
	protected double initialBaseOnBall;
	
	/**
	 * Player base on balls
	 */
	protected double seasonBaseOnBall;
	
	/**
	 * The ID of this player
	 */
	public String id;
	
	/**
	 * Player games for previous seasons
	 */
	protected double initialGames;
	
	/**
	 * Player games for this season
	 */
	protected double seasonGames;
	
	/**
	 * Player level (ROOKIE / NORMAL / ELITE / ALL_STAR)
	 */
	public static enum PLAYER_LEVEL {
		/**
		 * Ordinal order sets rank: upgradePlayerLevel compares ordinals, the pitcher price uses
		 * (ordinal + 2) * 50, and getPlayerLevelLabel indexes a string array by ordinal.
		 */
		ROOKIE,
		NORMAL,
		ELITE,
		ALL_STAR
	}
	public PLAYER_LEVEL playerLevel = PLAYER_LEVEL.NORMAL;
	
	/**
	 * Player moral
	 */
	protected int moral = 50;
	
	/**
	 * Player energy
	 */
	protected int energy = 100;
	
	public static PLAYER_LEVEL getRandomPlayerLevel() {
		PLAYER_LEVEL playerLevel;
		int rnd = RandomExtension.nextInt(0, 100);
		
		// Bands on the roll: below 5 is ALL_STAR, 5 to 19 is ROOKIE, 20 to 29 is ELITE, and
		// anything else is NORMAL.
		if(rnd < 5) {
			playerLevel = PLAYER_LEVEL.ALL_STAR;
		} else if(rnd < 20) {
			playerLevel = PLAYER_LEVEL.ROOKIE;
		} else if(rnd < 30) {
			playerLevel = PLAYER_LEVEL.ELITE;
		} else {
			playerLevel = PLAYER_LEVEL.NORMAL;
		}
		
		return playerLevel;
	}
	
	public BaseballPlayer() {
		// Each new player gets a random 16-character id; this class does not check that ids are
		// unique.
		this.id = this.generatePlayerId();
	}
	
	public void addOrRemoveHitsBonus(int bonus) {
		// The sum is clamped on both sides, so a bonus that pushes past the limit stops at the
		// limit rather than wrapping.
		this.bonusHits += bonus;
		if(this.bonusHits > GameConsts.MAX_BONUS_HITS) this.bonusHits = GameConsts.MAX_BONUS_HITS;
		if(this.bonusHits < 0 && this.bonusHits < -GameConsts.MAX_BONUS_HITS) this.bonusHits = -GameConsts.MAX_BONUS_HITS;
	}
	
	public String generatePlayerId() {
		return RandomExtension.generateRandomString(16);
	}
	
	public void addOrRemoveMoral(int moral) {
		// Turns a relative change into an absolute one and routes it through changeMoral, which
		// clamps it. Example: morale 99 + 2 becomes 100.
		this.changeMoral(this.moral + moral);
	}
	
	protected void changeMoral(int moral) {
		if(moral < 0) this.moral = 0;
		else if(moral > 100) this.moral = 100;
		else this.moral = moral;
	}
	
	public void addOrRemoveEnergy(int energy) {
		// Same clamping as morale, but changeEnergy is private, so subclasses cannot change it.
		this.changeEnergy(this.energy + energy);
	}
	
	private void changeEnergy(int energy) {
		if(energy < 0) this.energy = 0;
		else if(energy > 100) this.energy = 100;
		else this.energy = energy;
	}
	
	public abstract int getPlayerPrice();
	
	public int getPlayerPriceForTrade() {
		// The ELITE and ALL_STAR multipliers are applied through int compound assignment, which
		// truncates: 193 * 1.25 = 241.25 becomes 241. The result is then capped at
		// MAX_PLAYER_PRICE.
		int price = this.getPlayerPrice();
		
		if(playerLevel == PLAYER_LEVEL.ELITE) {
			price *= 1.25;
		} else if(playerLevel == PLAYER_LEVEL.ALL_STAR) {
			price *= 1.5;
		}
		
		if(price > GameConsts.MAX_PLAYER_PRICE) price = GameConsts.MAX_PLAYER_PRICE;
		return price;
	}
	
	public abstract void checkForTitles();
	
	protected double getCoeffByLevel() {
		double baseCoeff;
		switch(playerLevel) {
			case ROOKIE:
				baseCoeff = 0.75;
				break;
				
			case ELITE:
				// The float literals widen to a double slightly above 1.1 and 1.3.
				baseCoeff = 1.1f;
				break;
				
			case ALL_STAR:
				baseCoeff = 1.3f;
				break;
			
			default:
				baseCoeff = 1;
				break;
		}
		return baseCoeff;
	}
	
	public abstract int getLevelIconFromPlayerLevel();
	
	public void upgradePlayerLevel(PLAYER_LEVEL level) {
		// Only raises the level, so a lower or equal argument does nothing.
		if(level.ordinal() > this.playerLevel.ordinal()) this.playerLevel = level;
	}
	
	public void finishGame(boolean hasTeamWon, boolean inLineup) {
		if(inLineup) {
			this.seasonGames++;
			// Moral
			if(hasTeamWon) this.addOrRemoveMoral(GameConsts.MORAL_WIN_BONUS);
			else this.addOrRemoveMoral(GameConsts.MORAL_LOSS_MALUS);
			
			// is promotion?
			this.checkForTitles();
		} else {
			this.addOrRemoveEnergy(GameConsts.ENERGY_REST_BONUS);
		}
		
	}
	
	public void updatePlayerAfterSeason() {
		this.moral = 75;
		this.energy = 100;
		
		// Each season counter is added to its initial total and then zeroed, so the career getters
		// give the same value before and after.
		this.initialRuns += this.seasonRuns;
		this.seasonRuns = 0;
		
		this.initialHits += this.seasonHits;
		this.seasonHits = 0;
		
		this.initialBaseOnBall += this.seasonBaseOnBall;
		this.seasonBaseOnBall = 0;
		
		this.initialGames += this.seasonGames;
		this.seasonGames = 0;
		
		this.initialHomeruns += this.seasonHomeruns;
		this.seasonHomeruns = 0;
	}
	
	protected abstract void evolvePlayerIfNeeded();
	
	public double getRuns() {
		return this.initialRuns + this.seasonRuns;
	}
	
	public void increaseRuns() {
		// Season runs stop at 10000.
		if(this.seasonRuns < 10000) this.seasonRuns += 1;
	}
	
	public double getHits() {
		// bonusHits can be negative, so career hits can read lower than the recorded hits.
		return this.initialHits + this.seasonHits + this.bonusHits;
	}
	
	public void increaseHits() {
		this.seasonHits +=1;
	}
	
	public double getHomeruns() {
		return this.initialHomeruns + this.seasonHomeruns;
	}
	
	public void increaseHomeruns() {
		this.seasonHomeruns ++;
	}
	
	public double getBaseOnBall() {
		return this.initialBaseOnBall + this.seasonBaseOnBall;
	}
	
	public double getSeasonBaseOnBall() {
		return seasonBaseOnBall;
	}

	public void increaseBaseOnBall() {
		this.seasonBaseOnBall += 1;
	}
	
	public double getSeasonHits() {
		return this.seasonHits;
	}
	
	public double getSeasonRuns() {
		return seasonRuns;
	}
	
	public double getSeasonHomeruns() {
		return seasonHomeruns;
	}
	
	public double getGames() {
		return this.initialGames + this.seasonGames;
	}

	public double getSeasonGames() {
		return seasonGames;
	}
	
	public void increaseGames() {
		this.seasonGames +=1;
	}
	
	public int getMorale() {
		return this.moral;
	}
	
	public int getEnergy() {
		return this.energy;
	}
	
	public double getBonusHits() {
		return this.bonusHits;
	}
	
	public String getPlayerLevelLabel(Context context) {
		boolean isBatter = this instanceof BaseballBatter;
		// The string array must list levels in PLAYER_LEVEL order. Any player that is not a
		// BaseballBatter gets the pitcher label.
		String[] playerLevel = context.getResources().getStringArray(R.array.player_level);
		String label = playerLevel[this.playerLevel.ordinal()] + " ";
		if(isBatter) label += context.getString(R.string.batter);
		else label += context.getString(R.string.pitcher);
		return label;
	}
	
}
