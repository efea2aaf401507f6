/*
 * Models a pitcher's statistics as totals from previous seasons ("initial") plus counters for the
 * current season, and the career getters add the two together. generatePitcher builds a random
 * pitcher from a level. It draws career innings first and derives hits, walks, runs, homeruns and
 * strikeouts from them. During games, the increase methods raise season counters and shift morale
 * or energy, and finishGame records wins, losses and saves. updatePlayerAfterSeason first runs
 * evolvePlayerIfNeeded on the season figures and then folds every season counter into its initial
 * total. The comparators and getPlayerPrice rank and value pitchers by ERA, WHIP, strikeouts,
 * wins, saves and title.
 */
package com.jalnotor.baseball.android.models;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.RandomExtension;

import java.util.Comparator;

public class BaseballPitcher extends BaseballPlayer {

	private static final long serialVersionUID = 1947607486374870123L;

	/**
	 * Declaration order is the ranking: setPitcherTitleIfBetter compares ordinals, so a later
	 * constant outranks an earlier one, and reordering changes which title is kept.
	 */
	public static enum PITCHER_TITLE {
		NONE,
		PLAYER_WEEK,
		GUARDIAN,
		WIZARD,
		FIREBALLS_THROWER,
		ASTONISHING,
		MVP
	}
	
	// Pitcher strategies
	public static final int STRATEGY_GRAND_CLASSIC	= 0;
	public static final int STRATEGY_COMPLETE_GAME	= 1;
	public static final int STRATEGY_TEAM_WORK		= 2;
	public static final int STRATEGY_SAVE_STARTER	= 3;
	
	/**
	 * Initial player innings played
	 */
	private double initialInningsPlayed;
	
	/**
	 * Player innings played for this season
	 */
	private double seasonInningsPlayed;
	
	/**
	 * The result is negated, so a sort puts the most season strikeouts first.
	 */
	public static final Comparator<BaseballPitcher> SO_COMPARATOR = new Comparator<BaseballPitcher>() {

		@Override
		public int compare(BaseballPitcher p1, BaseballPitcher p2) {
			return -NumberExtension.compareTo(p1.getSeasonStrikeouts(), p2.getSeasonStrikeouts());
		}
		
	};
	
	/**
	 * Ascending, so the lowest season ERA comes first; a pitcher with no season innings has ERA 0
	 * and sorts at the top.
	 */
	public static final Comparator<BaseballPitcher> ERA_COMPARATOR = new Comparator<BaseballPitcher>() {

		@Override
		public int compare(BaseballPitcher p1, BaseballPitcher p2) {
			return NumberExtension.compareTo(p1.getSeasonERA(), p2.getSeasonERA());
		}
		
	};
	
	/**
	 * Ascending like ERA; no season innings gives WHIP 0, which sorts first.
	 */
	public static final Comparator<BaseballPitcher> WHIP_COMPARATOR = new Comparator<BaseballPitcher>() {

		@Override
		public int compare(BaseballPitcher p1, BaseballPitcher p2) {
			return NumberExtension.compareTo(p1.getSeasonWhip(), p2.getSeasonWhip());
		}
		
	};
	
	/**
	 * Negated, so the most season wins come first.
	 */
	public static final Comparator<BaseballPitcher> WINS_COMPARATOR = new Comparator<BaseballPitcher>() {

		@Override
		public int compare(BaseballPitcher p1, BaseballPitcher p2) {
			return -NumberExtension.compareTo(p1.getSeasonWins(), p2.getSeasonWins());
		}
		
	};
	
	/**
	 * Negated, so the most season saves come first.
	 */
	public static final Comparator<BaseballPitcher> SAVES_COMPARATOR = new Comparator<BaseballPitcher>() {

		@Override
		public int compare(BaseballPitcher p1, BaseballPitcher p2) {
			return -NumberExtension.compareTo(p1.getSeasonSaves(), p2.getSeasonSaves());
		}
		
	};
	
	/**
	 * Player initial strikeouts for his previous seasons
	 */
	private double initialStrikeouts;
	
	/**
	 * Player strikeouts for this season
	 */
	private double seasonStrikeouts;
	
	/**
	 * The pitcher's title
	 */
	public PITCHER_TITLE playerTitle = PITCHER_TITLE.NONE;
	
	/**
	 * Initial player wins
	 */
	private int initialWins;
	
	/**
	 * Season wins
	 */
	private int seasonWins;
	
	/**
	 * Initial player loses
	 */
	private int initialLoses;

	/**
	 * Season loses
	 */
	private int seasonLoses;
	
	/**
	 * Career saves
	 */
	private int initialSaves;
	
	/**
	 * Season saves
	 */
	private int seasonSaves;
	
	/**
	 * generatePitcher clears this on a coin toss, so about half of generated pitchers are
	 * relievers.
	 */
	private boolean isStarter = true;
	
	/**
	 * Base strikeout chance in percent, added to the pitcher's own rate in
	 * tryToMaybeIncreaseStrikeouts.
	 */
	private static final int MIN_PROBABILITY_STRIKEOUT = 25;
	
	public BaseballPitcher() {
		super();
	}
	
	/**
	 * Generate a random pitcher
	 */
	public static BaseballPitcher generatePitcher(String name, PLAYER_LEVEL level) {
		BaseballPitcher pitcher = new BaseballPitcher();
		
		pitcher.name = name;
		pitcher.playerLevel = level;
		// baseCoeff grows with level, and coeff = 2 - baseCoeff inverts it, so better pitchers
		// give up fewer hits per inning: a rookie gets 1.25 and a normal pitcher 1.0.
		double baseCoeff = pitcher.getCoeffByLevel();
		double coeff = 2 - baseCoeff;
		pitcher.initialInningsPlayed = pitcher.getInningsPlayedByLevel();
		// Example for a normal pitcher with every random factor at 1.0: 250 innings gives 250
		// hits, then 75 walks, 112.5 runs and 25 homeruns. Walks and homeruns are truncated to
		// whole numbers, while hits and runs stay fractional.
		pitcher.initialHits = (pitcher.initialInningsPlayed * coeff) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE);
		pitcher.initialBaseOnBall = (int) ((pitcher.initialHits * 0.30) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
		pitcher.initialRuns = ((pitcher.initialHits * 0.45) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
		pitcher.initialHomeruns = (int) ((pitcher.initialHits * 0.10) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
		
		// SO
		pitcher.initialStrikeouts = ((pitcher.initialInningsPlayed * baseCoeff) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
		
		if(RandomExtension.getRandomBoolean()) {
			pitcher.setIsStarter(false);
		}
		
		return pitcher;
	}

	/**
	 * Base career innings per level, each scaled by a random 0.8 to 1.2 factor: ROOKIE 125, ELITE
	 * 750, ALL_STAR 875, and NORMAL (the default branch) 250.
	 */
	private double getInningsPlayedByLevel() {
		double inningsPlayed;
		switch(playerLevel) {
			case ROOKIE:
				inningsPlayed = 125 * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE);
				break;
				
			case ELITE:
				inningsPlayed = 750 * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE);
				break;
				
			case ALL_STAR:
				inningsPlayed = 875 * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE);
				break;
			
			default:
				inningsPlayed = 250 * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE);
				break;
		}
		return inningsPlayed;
	}

	/**
	 * Career earned runs per nine innings. Example: 45 runs over 150 innings gives 9 * 0.3 = 2.7.
	 */
	public double getERA() {
		return 9 * (this.getRuns() / this.getInningsPlayed());
	}
	
	public double getSeasonERA() {
		double era = 0;
		// With no season innings the ERA stays 0 instead of dividing by zero.
		if(this.seasonInningsPlayed != 0) era = 9 * (this.seasonRuns / this.seasonInningsPlayed);
		return era;
	}
	
	@Override
	public int getLevelIconFromPlayerLevel() {
		int iconId;
		switch(this.playerLevel) {
			case ALL_STAR:
				iconId = R.drawable.ic_action_important;
				break;
			case ELITE:
				iconId = R.drawable.ic_action_half_important;
				break;
			case ROOKIE:
				iconId = R.drawable.pitcher_rookie;
				break;
			default:
				iconId = R.drawable.pitcher;
				break;
		}
		return iconId;
	}
	
	@Override
	protected void changeMoral(int moral) {
		super.changeMoral(moral);
	}
	
	public void tryToMaybeIncreaseStrikeouts() {
		// Probability to have a strikeout base on pitcher SO per #InningsPlayed
		double soProbability = 0;
		// The rate is season strikeouts over career innings, and the guard avoids dividing by
		// zero. Example: 30 strikeouts over 200 innings gives 15, so the threshold becomes 40.
		if(this.getInningsPlayed() > 0) soProbability = this.getSeasonStrikeouts() / this.getInningsPlayed();
		soProbability *= 100;
		
		// Roll between 1 and 100 against the minimum probability plus the pitcher's rate
		int rnd = RandomExtension.nextInt(1, 100);
		// A roll under the threshold counts a strikeout; any other roll gives the pitcher +1
		// morale.
		if(rnd < MIN_PROBABILITY_STRIKEOUT + soProbability) {
			this.increaseStrikeouts();
		} else {
			this.addOrRemoveMoral(1);	
		}
	}

	/**
	 * @see BaseballPlayer#updatePlayerAfterSeason()
	 */
	public void updatePlayerAfterSeason() {
		// Evolution reads season runs, innings, wins and saves, so it runs before they are folded
		// into the career totals, here and in super.
		// Maybe evolve player
		this.evolvePlayerIfNeeded();
		
		// Super resets morale and energy and folds runs, hits, walks, games and homeruns; the
		// pitcher-only counters are folded below.
		super.updatePlayerAfterSeason();
		
		this.initialInningsPlayed += this.seasonInningsPlayed;
		this.seasonInningsPlayed = 0;
		
		this.initialStrikeouts += this.seasonStrikeouts;
		this.seasonStrikeouts = 0;
		
		this.initialWins  += this.seasonWins;
		this.seasonWins = 0;
		
		this.initialLoses += this.seasonLoses;
		this.seasonLoses = 0;
		
		this.initialSaves += this.seasonSaves;
		this.seasonSaves = 0;
	}
	
	/**
	 * @see com.jalnotor.baseball.android.models.BaseballPlayer#evolvePlayerIfNeeded()
	 */
	protected void evolvePlayerIfNeeded() {
		// Each step also lowers the bonus hits based on the season hits
		if(this.playerLevel == PLAYER_LEVEL.ROOKIE && this.getSeasonERA() <= GameConsts.LEVEL_PITCHER_ROOKIE && this.getSeasonInningsPlayed() >= 30) {
			// At most one promotion per season, because the branches are exclusive. Example: a
			// rookie with 200 season hits loses 4 bonus hits. This writes bonusHits directly, so
			// the clamp in addOrRemoveHitsBonus does not apply, and it reads the raw seasonHits
			// field rather than the capped getter.
			this.bonusHits -= (int) (this.seasonHits / 50);
			this.playerLevel = PLAYER_LEVEL.NORMAL;
		} else if(this.playerLevel == PLAYER_LEVEL.NORMAL && this.getSeasonERA() < GameConsts.LEVEL_PITCHER_REGULAR && (this.getSeasonInningsPlayed() > 120 || (this.getSeasonWins() >= 8 || this.getSeasonSaves() >= 16))) {
			// NORMAL to ELITE needs an ERA under the threshold and also more than 120 innings, at
			// least 8 wins or at least 16 saves.
			this.bonusHits -= (int) (this.seasonHits / 75);
			this.playerLevel = PLAYER_LEVEL.ELITE;
		} else if(this.playerLevel == PLAYER_LEVEL.ELITE && this.getSeasonERA() < GameConsts.LEVEL_PITCHER_ELITE && (this.getSeasonInningsPlayed() >= 150 || this.getSeasonSaves() > 20)) {
			// ELITE to ALL_STAR needs an ERA under the elite threshold and also at least 150
			// innings or more than 20 saves.
			this.bonusHits -= (int) (this.seasonHits / 100);
			this.playerLevel = PLAYER_LEVEL.ALL_STAR;
		} else if(this.playerLevel == PLAYER_LEVEL.ALL_STAR) {
			// ALL_STAR is the top level, so only the hit bonus shrinks, by season hits / 180.
			this.bonusHits -= (int) (this.seasonHits / 180);
		}
	}
	
	public double getStrikeouts() {
		return this.initialStrikeouts + this.seasonStrikeouts;
	}
	
	public void increaseStrikeouts() {
		this.seasonStrikeouts++;
		this.addOrRemoveMoral(2);
	}

	/**
	 * @see com.jalnotor.baseball.android.models.BaseballPlayer#increaseHits()
	 */
	@Override
	public void increaseHits() {
		// Season hits are capped at 2000
		if(this.seasonHits < 2000) super.increaseHits();
		
		// Morale drops by 2 on every hit, even after the season counter stops at 2000.
		this.addOrRemoveMoral(-2);
	}
	
	@Override
	public double getHits() {
		// Career hits, including bonusHits, are reported as at most 2000; this capped value feeds
		// getWhip.
		double tmpHits = super.getHits();
		if(tmpHits > 2000) {
			tmpHits = 2000;
		}
		return tmpHits;
	}
	
	@Override
	public double getSeasonHits() {
		// The getter reports at most 999 even though the field can reach 2000; getSeasonWhip and
		// evolvePlayerIfNeeded read the raw field.
		return this.seasonHits > 999 ? 999 : this.seasonHits;
	}

	public int getPlayerPrice() {
		// The base price is 100, 150, 200 or 250 from ROOKIE to ALL_STAR. Example: a normal
		// pitcher with ERA 3.0, WHIP 1.2 and 500 strikeouts gets a bonus of 7 + 26.4 + 5 = 38.4,
		// plus 5 for strikeouts, so 193.4 rounds to 193.
		float price = (float) ((playerLevel.ordinal() + 2) * 50);
		double era = this.getERA();
		double bonus = 0;
		if(era < 10) {
			bonus += (10 - this.getERA()) + (10 - this.getWhip()) * 3;
			// The ERA tiers stack, so a lower ERA collects every bonus above it as well.
			if(era < 3.5) {
				bonus += 5;
				if(era < 2.5) {
					// For example, an ERA of 2.0 adds 10 - 4 = 6 here.
					bonus += (10 - (this.getERA() * 2));
					if(era < 2) {
						bonus += 30;
						if(era < 1.2) {
							bonus += 50;
						}
					}
				}
			}
			price += bonus;
		}
		price += this.getStrikeouts() / 100;
		
		// MVP raises the price by 20% before rounding.
		if(this.playerTitle == PITCHER_TITLE.MVP) price *= 1.2;
		
		return Math.round(price);
	}

	public void checkForTitles() {
		PITCHER_TITLE title = PITCHER_TITLE.NONE;
		// ASTONISHING, the higher title, is checked first, so at most one title is awarded per
		// call; a weaker result never replaces a better title.
		if(this.getSeasonERA() < 1.5 && this.getSeasonInningsPlayed() >= 120) {
			title = PITCHER_TITLE.ASTONISHING;
			// upgradePlayerLevel only ever raises the level. Because finishGame calls this after
			// each game the pitcher plays, a title can be awarded in mid-season.
			this.upgradePlayerLevel(PLAYER_LEVEL.ALL_STAR);
		} else if(this.getSeasonWhip() < 0.8 && this.getSeasonInningsPlayed() >= 80) {
			title = PITCHER_TITLE.WIZARD;
			this.upgradePlayerLevel(PLAYER_LEVEL.ELITE);
		}
		
		// NONE has ordinal 0 and is never above the current title, so a call that awards nothing
		// leaves the title unchanged.
		this.setPitcherTitleIfBetter(title);
	}

	public void setPitcherTitleIfBetter(PITCHER_TITLE title) {
		// An equal or lower title is ignored, so titles only move up the enum order.
		if(title.ordinal() > this.playerTitle.ordinal()) this.playerTitle = title;
		// MVP makes become this pitcher an all star
		if(this.playerTitle == PITCHER_TITLE.MVP) this.playerLevel = PLAYER_LEVEL.ALL_STAR;
	}
	
	@Override
	public void increaseHomeruns() {
		super.increaseHomeruns();
		// A homerun costs 4 morale, twice the cost of a hit or run.
		this.addOrRemoveMoral(-4);
	}
	
	@Override
	public void increaseRuns() {
		super.increaseRuns();
		this.addOrRemoveMoral(-2);
	}
	
	public double getInningsPlayed() {
		return this.initialInningsPlayed + this.seasonInningsPlayed;
	}

	public double getSeasonInningsPlayed() {
		return seasonInningsPlayed;
	}
	
	public void increaseInningsPlayed() {
		// Each call counts one whole inning and costs the pitcher energy.
		this.seasonInningsPlayed++;
		
		// Remove energy
		this.addOrRemoveEnergy(GameConsts.PITCHER_INNING_ENERGY_MALUS);
	}

	public double getSeasonStrikeouts() {
		return seasonStrikeouts;
	}
	
	public double getSeasonWhip() {
		double whip = 0;
		// Walks plus hits per season inning. Example: 20 walks and 100 hits over 120 innings gives
		// 1.0.
		if(seasonInningsPlayed != 0) whip = (seasonBaseOnBall + seasonHits) / seasonInningsPlayed;
		return whip;
	}
	
	public double getWhip() {
		double whip = 0;
		// Uses getHits, so bonusHits and the 2000 cap affect the career WHIP, while the season
		// WHIP does not see them.
		if(this.getInningsPlayed() != 0) whip = (this.getBaseOnBall() + this.getHits()) / this.getInningsPlayed();
		return whip;
	}
	
	public int getSeasonWins() {
		return seasonWins;
	}

	public int getSeasonLoses() {
		return seasonLoses;
	}

	public int getCareerWins() {
		return initialWins + seasonWins;
	}

	public int getCareerLoses() {
		return initialLoses + seasonLoses;
	}

	public int getInitialSaves() {
		return initialSaves;
	}

	public void setInitialSaves(int initialSaves) {
		this.initialSaves = initialSaves;
	}

	public int getSeasonSaves() {
		return seasonSaves;
	}

	public void setSeasonSaves(int seasonSaves) {
		this.seasonSaves = seasonSaves;
	}

	public boolean isStarter() {
		return isStarter;
	}

	public void setIsStarter(boolean isStarter) {
		this.isStarter = isStarter;
	}
	
	/**
	 * @see com.jalnotor.baseball.android.models.BaseballPlayer#finishGame(boolean, boolean)
	 */
	public void finishGame(boolean hasTeamWon, boolean inLineup, boolean isStarter, boolean isCloser) {
		// The base call counts the game and adjusts morale when the pitcher is in the lineup, or
		// restores energy otherwise.
		super.finishGame(hasTeamWon, inLineup);
		
		// Uses the parameter, not the isStarter field. A starter always gets a win or a loss, and
		// a closer gets a save only on a team win. A pitcher flagged as both is counted only as
		// the starter.
		if(isStarter) {
			if(hasTeamWon) this.seasonWins++;
			else this.seasonLoses++;
		} else if(isCloser) {
			if(hasTeamWon) this.seasonSaves++;
		}
	}
	
	/**
	 * Unknown codes and STRATEGY_GRAND_CLASSIC fall to the default of 2, the same as
	 * COMPLETE_GAME.
	 */
	public static int getPitchersInGame(int strategy) {
		int pitchersCount;
		
		switch(strategy) {
			case STRATEGY_COMPLETE_GAME: pitchersCount = 2; break;
			case STRATEGY_TEAM_WORK: pitchersCount = 3; break;
			case STRATEGY_SAVE_STARTER: pitchersCount = 4; break;
			default: pitchersCount = 2; break;
		}
		
		return pitchersCount;
	}

	@Override
	public String toString() {
		return "BaseballPitcher [initialInningsPlayed="
				+ initialInningsPlayed + ", seasonInningsPlayed="
				+ seasonInningsPlayed + ", id=" + id + ", name=" + name
				+ ", initialRuns=" + initialRuns + ", seasonRuns=" + seasonRuns
				+ ", initialGames=" + initialGames + ", seasonGames="
				+ seasonGames + ", strikeouts=" + getStrikeouts() + "]";
	}
	
}
