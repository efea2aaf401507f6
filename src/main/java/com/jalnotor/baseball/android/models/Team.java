/*
 * Models one team: its batters and pitchers, season-stat leaders and totals, and club state such
 * as popularity, money, streak, coaching style and card bonuses. generateTeam fills the roster
 * from the city players cached in DataContainer, cloned through Gson, and pads it with random
 * players. rotateLineup then orders both lists, and getLineup and organizePositions read the front
 * of the batter list, so batter order is shared state that decides who plays and where. Leader and
 * total getters scan the lists on each call, and the leader getters need non-empty lists. Setters
 * clamp popularity, money and pitching strategy into their ranges.
 */
package com.jalnotor.baseball.android.models;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.helpers.android.Converter;
import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Team implements Serializable
{
    /**
     * Fixes the serialized form's version, since Team implements Serializable.
     */
    private static final long serialVersionUID = -1744237342467633055L;
    /**
     * Natural positions handed to generated batters by roster index: indices 0 and 1 get 1B, 12
     * gets C, 13 gets SS, and addRandombatter gives SS to any index of 14 or more.
     */
    public static final String[] POSITIONS = new String[] { "1B", "1B", "2B", "2B", "3B", "3B", "RF", "RF", "CF", "CF", "LF", "LF", "C", "SS" };
    public static final String DEFAULT_COLOR = "#A71930";
    public String id;
    public String city;
    public String name;
    public String color;
    public List<BasketballPlayer> listPlayers;
    public CONFERENCE conference = CONFERENCE.West;
    /**
     * Streak text: "/" before any game, then "W" or "L" followed by the run length, as kept by
     * updateStreak.
     */
    public String streak = "/";
    /**
     * Kept within 1 to 500 by setPopularity; the initial 2.00 sits inside that range.
     */
    private double popularity = 2.00;
    /**
     * Only 0 to 3 pass setPitchingStrategy; any other value is stored as 0.
     */
    private int pitchingStrategy = 0;

    public List<BaseballBatter> listBatters = new ArrayList<BaseballBatter>();

    public List<BaseballPitcher> listPitchers = new ArrayList<BaseballPitcher>();

    public String coachName = "coach";

    /**
     * Never set below 0 through setTeamMoney or addMoneyBonus.
     */
    private double teamMoney = 30.0;

    /**
     * Decides whether getBatterBonus or getPitcherBonus adds the coaching bonus.
     */
    private Player.COACHING_STYLES coachingStyle = Player.COACHING_STYLES.NONE;

    /**
     * Added to the batter and pitcher bonuses whatever the coaching style.
     */
    private int cardBattingBonus = 0;
    private int cardPitchingBonus = 0;

    /**
     * Gives a fresh random 16-character id; city, name and color stay null until set, and
     * generateTeam looks players up by city.
     */
    public Team() {
        id = RandomExtension.generateRandomString(16);
    }

    public Team(String city, String name, String color) {
		this.city = city;
		this.name = name;
		this.color = color;
		id = RandomExtension.generateRandomString(16);
	}

	/**
	 * Exact, case-sensitive id match; the first matching batter is returned, or null if none
	 * matches.
	 */
	public BaseballBatter getBatterById(String id)
	{
		for (BaseballBatter batterTmp : listBatters)
		{
			if (batterTmp.id.equals(id))
			{
				return batterTmp;
			}
		}
		return null;
	}

    /**
     * Case-sensitive, unlike getPlayerByName.
     */
    public BaseballBatter getBatterByName(String name)
    {
        for (BaseballBatter batterTmp : listBatters)
        {
            if (batterTmp.name.equals(name))
            {
                return batterTmp;
            }
        }
        return null;
    }

    public BaseballPitcher getPitcherById(String id)
	{
		for (BaseballPitcher pitcherTmp : listPitchers)
		{
			if (pitcherTmp.id.equals(id))
			{
				return pitcherTmp;
			}
		}
		return null;
	}

	/**
	 * Batters are searched before pitchers, so a batter is returned when both lists hold the id;
	 * null when neither does.
	 */
	public BaseballPlayer getPlayerById(String id)
	{
		BaseballPlayer player = this.getBatterById(id);
		if (player == null)
		{
			player = this.getPitcherById(id);
		}
		return player;
	}

	/**
	 * Case-insensitive name match, batters first and then pitchers, returning the first hit or
	 * null.
	 */
	public BaseballPlayer getPlayerByName(String name)
	{
		for (BaseballBatter player : listBatters)
		{
			if (player.name.equalsIgnoreCase(name))
			{
				return player;
			}
		}
		for (BaseballPitcher player : listPitchers)
		{
			if (player.name.equalsIgnoreCase(name))
			{
				return player;
			}
		}
		return null;
	}

	/**
	 * Maps an ordinal to its constant: 0 West, 1 Central, 2 East; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static CONFERENCE getConferenceByIndex(int index) {
		return CONFERENCE.values()[index];
	}

    public enum CONFERENCE
    {
		West,
		Central,
		East
	}

	/** Functions **/
	/* Initialize team */
	public void generateTeam (Context context)
	{
        // Loads the cached players for this team's city and appends them to any already in the
        // lists, then pads to 16 batters and 7 pitchers. Nothing is loaded when the cache map is
        // null, lacks the city or holds an empty list.
        Gson gson = new Gson();
        DataContainer dataContainer = DataContainer_.getInstance_(context);
        if (dataContainer.getExistingBatters() != null && dataContainer.getExistingBatters().containsKey(city)) {
            List<BaseballBatter> listCityBatters = dataContainer.getExistingBatters().get(city);
            if (listCityBatters != null && !listCityBatters.isEmpty()) {
                for (BaseballBatter batter : listCityBatters) {
                    // Round-tripping through JSON builds new BaseballBatter objects, so games
                    // change this team's copies and not the cached ones read by later calls.
                    String batterAsJson = gson.toJson(batter);
                    BaseballBatter clonedBatter = gson.fromJson(batterAsJson, BaseballBatter.class);
                    listBatters.add(clonedBatter);
                }
            }
        }
        if (dataContainer.getExistingPitchers() != null && dataContainer.getExistingPitchers().containsKey(city)) {
            List<BaseballPitcher> listCityPitchers = dataContainer.getExistingPitchers().get(city);
            if (listCityPitchers != null && !listCityPitchers.isEmpty()) {
                for (BaseballPitcher pitcher : listCityPitchers) {
                    String pitcherAsJson = gson.toJson(pitcher);
                    // Same JSON copy for pitchers, keeping the cached pitchers separate from this
                    // team's.
                    BaseballPitcher clonedPitcher = gson.fromJson(pitcherAsJson, BaseballPitcher.class);
                    listPitchers.add(clonedPitcher);
                }
            }
        }
        // Starting at the current size means padding never trims a longer roster, and each new
        // batter's position follows its index. Example: with 10 loaded batters, indices 10 to 15
        // get LF, LF, C, SS, then SS twice from the fallback.
        for (int i = listBatters.size(); i < 16; i++) {
            addRandombatter(context, i);
        }

        // Pads with random pitchers until there are 7; a list already at 7 or more is left as is.
        for (int i = listPitchers.size(); i < 7; i++) {
            addRandomPitcher(context);
        }
	}

    /**
     * Appends one pitcher with a random last name from the DataContainer name list and a random
     * level.
     */
    public void addRandomPitcher(Context context) {
        String name = RandomExtension.getRandomElementOfList(DataContainer_.getInstance_(context).getListLastNames());
        BaseballPitcher pitcher = BaseballPitcher.generatePitcher(name, BaseballPlayer.getRandomPlayerLevel());
        listPitchers.add(pitcher);
    }

    /**
     * Appends one batter whose natural position is POSITIONS[positionIndex], or SS when the index
     * is past the table's 14 entries.
     */
    public void addRandombatter(Context context, int positionIndex) {
        String name = RandomExtension.getRandomElementOfList(DataContainer_.getInstance_(context).getListLastNames());
        String position = "SS";
        if (positionIndex < POSITIONS.length) {
            position = POSITIONS[positionIndex];
        }
        BaseballBatter batter = BaseballBatter.generateBatter(name, position, BaseballPlayer.getRandomPlayerLevel());
        listBatters.add(batter);
    }

    /**
     * Sorts both lists in place, so a getLineup call made afterwards returns the new front of the
     * batter list.
     */
    public void rotateLineup(boolean optimize) {
        rotatePitchersLineup();
        rotateBattersLineup(optimize);
    }

    private void rotateBattersLineup(boolean optimize) {
        // optimize sorts by the batters' OPS comparator; otherwise by getLineupValue, highest
        // first, since the comparison result is negated.
        if (optimize) {
            Collections.sort(listBatters, BaseballBatter.OPS_COMPARATOR);
        } else {
            Collections.sort(listBatters, new Comparator<BaseballBatter>() {
                @Override
                public int compare(BaseballBatter lhs, BaseballBatter rhs) {
                    return -NumberExtension.compareTo(lhs.getLineupValue(), rhs.getLineupValue());
                }
            });
        }
	}

    private void rotatePitchersLineup() {
        // Highest energy first; equal energy falls back to morale, highest first. Example:
        // energies 80, 95, 80 with morales 5, 1, 9 give the order 95, then 80 with morale 9, then
        // 80 with morale 5.
        Collections.sort(listPitchers, new Comparator<BaseballPitcher>() {
            @Override
            public int compare(BaseballPitcher lhs, BaseballPitcher rhs) {
                int ratingCompareTo;
                if (lhs.getEnergy() > rhs.getEnergy()) {
                    ratingCompareTo = -1;
                } else if (lhs.getEnergy() < rhs.getEnergy()) {
                    ratingCompareTo = 1;
                } else {
                    ratingCompareTo = -NumberExtension.compareTo(lhs.getMorale(), rhs.getMorale());
                }
                return ratingCompareTo;
            }
        });
	}

    /**
     * Sorts pitchers in place by getERA, lowest first.
     */
    public void pickBestPitchers() {
        Collections.sort(listPitchers, new Comparator<BaseballPitcher>() {

            @Override
            public int compare(BaseballPitcher lhs, BaseballPitcher rhs) {
                return Double.compare(lhs.getERA(), rhs.getERA());
            }
        });
    }

    public String getFirstLetter() {
        // Empty for a null or empty city; Locale.US keeps the upper-casing free of locale-specific
        // rules such as the Turkish dotted I.
        return Strings.isNullOrEmpty(city) ? "" : city.substring(0, 1).toUpperCase(Locale.US);
    }

    public String getTeamCompleteName(Context context) {
        return getTeamCompleteName(context, false);
    }

    /**
     * Picks the capitalised or lower-case format resource and fills it with name, then city.
     */
    public String getTeamCompleteName(Context context, boolean startsWithLowerCase) {
        int res = R.string.team_name_formatter;
        if (startsWithLowerCase) {
            res = R.string.team_name_formatter_lower;
        }
        return context.getString(res, name, city);
    }

    /** Batters **/

    public double getBestTeamAtBat() {
        // Returns the value held by the leader that getBestPlayerAtBat finds; each getBestTeam
        // method below works the same way.
        return getBestPlayerAtBat().getSeasonAtBat();
    }

    /**
     * Leader scan repeated by each batter getter below: start from the first batter and a score of
     * 0, and replace only on a strictly higher value, so ties keep the earlier batter and an
     * all-zero list returns the first one. An empty list throws from get(0).
     */
    public BaseballBatter getBestPlayerAtBat() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            if (bestScore < batter.getSeasonAtBat()) {
                bestScore = batter.getSeasonAtBat();
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public double getBestTeamHits() {
        return getBestPlayerHits().getSeasonHits();
    }

    public BaseballBatter getBestPlayerHits() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonHits();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public double getBestTeamRuns() {
        return getBestPlayerRuns().getSeasonRuns();
    }

    public BaseballBatter getBestPlayerRuns() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonRuns();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public double getBestTeamRbi() {
        return getBestPlayerRbi().getSeasonRbi();
    }

    public BaseballBatter getBestPlayerRbi() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonRbi();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public double getBestTeamHr() {
        return getBestPlayerHr().getSeasonHomeruns();
    }

    public BaseballBatter getBestPlayerHr() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonHomeruns();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public double getBestTeamAverage() {
        return getBestPlayerAverage().getSeasonAverage();
    }

    public BaseballBatter getBestPlayerAverage() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonAverage();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    /**
     * Same scan on season on-base plus slugging.
     */
    public BaseballBatter getBestPlayerOPS() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonOnBasePluSlugging();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    public BaseballBatter getBestPlayerRc() {
        BaseballBatter bestBatter = this.listBatters.get(0);
        double bestScore = 0;
        for (BaseballBatter batter : this.listBatters) {
            final double score = batter.getSeasonRunsCreated();
            if (bestScore < score) {
                bestScore = score;
                bestBatter = batter;
            }
        }
        return bestBatter;
    }

    /** Pitchers **/
    public double getBestTeamPitcherHits() {
        return getBestPlayerPitcherHits().getSeasonHits();
    }

    /**
     * Lowest season hits allowed, starting from a bar of 100: pitchers with 0 hits qualify, and if
     * every pitcher has 100 or more the first one is returned.
     */
    public BaseballPitcher getBestPlayerPitcherHits() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        double bestScore = 100;
        for (BaseballPitcher pitcher : this.listPitchers) {
            if (bestScore > pitcher.getSeasonHits()) {
                bestScore = pitcher.getSeasonHits();
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    public double getBestTeamInningsPlayed() {
        return getBestPlayerInningsPlayed().getSeasonInningsPlayed();
    }

    public BaseballPitcher getBestPlayerInningsPlayed() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        // Starting at -1 lets a first pitcher with 0 innings take the lead, so the result is the
        // earliest pitcher with the most innings.
        double bestScore = -1;
        for (BaseballPitcher pitcher : this.listPitchers) {
            final double score = pitcher.getSeasonInningsPlayed();
            if (bestScore < score) {
                bestScore = score;
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    public double getBestTeamStrikeouts() {
        return getBestPlayerStrikeouts().getSeasonStrikeouts();
    }

    /**
     * Most strikeouts; ties keep the earlier pitcher.
     */
    public BaseballPitcher getBestPlayerStrikeouts() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        double bestScore = 0;
        for (BaseballPitcher pitcher : this.listPitchers) {
            final double score = pitcher.getSeasonStrikeouts();
            if (bestScore < score) {
                bestScore = score;
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    public double getBestTeamWhip() {
        return getBestPlayerWhip().getSeasonWhip();
    }

    public BaseballPitcher getBestPlayerWhip() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        // Lowest WHIP under 100, skipping values of 0 or less so pitchers without a recorded WHIP
        // are not picked; with none qualifying, the first pitcher is returned. Example: WHIPs 0,
        // 1.4, 1.1 pick the third pitcher.
        double bestScore = 100;
        for (BaseballPitcher pitcher : this.listPitchers) {
            final double whip = pitcher.getSeasonWhip();
            if (bestScore > whip && whip > 0) {
                bestScore = whip;
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    public double getBestTeamEra() {
        return getBestPlayerEra().getSeasonERA();
    }

    public BaseballPitcher getBestPlayerEra() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        // Same rule as WHIP: lowest positive season ERA under 100. Example: ERAs 0, 3.2, 4.0 give
        // the second pitcher.
        double bestScore = 100;
        for (BaseballPitcher pitcher : this.listPitchers) {
            final double era = pitcher.getSeasonERA();
            if (bestScore > era && era > 0) {
                bestScore = era;
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    /**
     * Most season wins; the first pitcher is returned when nobody has a win.
     */
    public BaseballPitcher getBestPlayerWins() {
        BaseballPitcher bestPitcher = this.listPitchers.get(0);
        double bestScore = 0;
        for (BaseballPitcher pitcher : this.listPitchers) {
            final double wins = pitcher.getSeasonWins();
            if (bestScore < wins) {
                bestScore = wins;
                bestPitcher = pitcher;
            }
        }
        return bestPitcher;
    }

    /** Total **/
    public int getTotalHits() {
        // The totals below sum over the whole roster, not only the lineup, and return 0 for an
        // empty list.
        int totalHits = 0;
        for (BaseballBatter batter : this.listBatters) {
            totalHits += batter.getSeasonHits();
        }
        return totalHits;
    }

    public int getTotalRuns() {
        int totalRuns = 0;
        for (BaseballBatter batter : this.listBatters) {
            totalRuns += batter.getSeasonRuns();
        }
        return totalRuns;
    }

    public int getTotalHr() {
        int totalHr = 0;
        for (BaseballBatter batter : this.listBatters) {
            totalHr += batter.getSeasonHomeruns();
        }
        return totalHr;
    }

    public int getTotalRc() {
        int totalRc = 0;
        for (BaseballBatter batter : this.listBatters) {
            totalRc += batter.getSeasonRunsCreated();
        }
        return totalRc;
    }

    public int getTotalMorale() {
        // Sums morale over batters and pitchers together.
        int total = 0;
        for (BaseballBatter player : listBatters) {
            total += player.getMorale();
        }
        for (BaseballPitcher player : listPitchers) {
            total += player.getMorale();
        }
        return total;
    }

    public int getTotalSaves() {
        int totalSaves = 0;
        for (BaseballPitcher pitcher : this.listPitchers) {
            totalSaves += pitcher.getSeasonSaves();
        }
        return totalSaves;
    }

    public int getTotalStrikeouts() {
        int totalKs = 0;
        for (BaseballPitcher pitcher : this.listPitchers) {
            totalKs += pitcher.getSeasonStrikeouts();
        }
        return totalKs;
    }

    public float getBatterBonus()
	{
        // The coaching bonus applies only with the matching focus; the card bonus always applies.
        // Example: with FOCUS_PITCHERS and a card batting bonus of 2, this returns 2.
        if (coachingStyle == Player.COACHING_STYLES.FOCUS_BATTERS) {
            return GameConsts.COACHING_BATTER_BONUS + cardBattingBonus;
        } else {
            return cardBattingBonus;
        }
	}

	public float getPitcherBonus()
	{
        if (coachingStyle == Player.COACHING_STYLES.FOCUS_PITCHERS) {
            return GameConsts.COACHING_PITCHER_BONUS + cardPitchingBonus;
        } else {
            return cardPitchingBonus;
        }
        }

    public double getRunnerCoeff() {
        return 1;
	}

	public Player.COACHING_STYLES getCoachingStyle() {
		return coachingStyle;
	}

	public void setCoachingStyle(Player.COACHING_STYLES coachingStyle) {
		this.coachingStyle = coachingStyle;
	}

    /**
     * true resets players for a new season through updatePlayerAfterSeason, while false only calls
     * evolvePlayerIfNeeded; the same choice is made for every batter and pitcher.
     */
    public void upgradeTeamAfterSeason(final boolean reinitStatsForNewSeason)
	{
		for (BaseballBatter batter : listBatters)
		{
            if (reinitStatsForNewSeason) {
                batter.updatePlayerAfterSeason();
            } else {
                batter.evolvePlayerIfNeeded();
            }
        }

        for (BaseballPitcher pitcher : listPitchers)
		{
            if (reinitStatsForNewSeason) {
                pitcher.updatePlayerAfterSeason();
            } else {
                pitcher.evolvePlayerIfNeeded();
            }
		}
	}

	public void putAtMaxEnergy() {
		for (BaseballBatter batter : listBatters)
		{
			// Every batter and pitcher gains 100 energy, which the 0..100 clamp makes full.
			batter.addOrRemoveEnergy(100);
		}

		for (BaseballPitcher pitcher : listPitchers)
		{
			pitcher.addOrRemoveEnergy(100);
		}
	}

	/* Getters & setters */

	public double getPopularity() {
        return popularity;
    }

    /**
     * Clamps to 1..500. Example: popularity 2 plus addPopularity(-5) gives -3, stored as 1; 499
     * plus 10 stores 500.
     */
    public void setPopularity(double popularity) {
        if (popularity < 1) {
            popularity = 1;
        } else if (popularity > 500) {
            popularity = 500;
        }
        this.popularity = popularity;
    }

    public void addPopularity(double popularity) {
        setPopularity(getPopularity() + popularity);
    }

	/**
	 * Removes the first case-insensitive name match, batters before pitchers, and reports whether
	 * one was removed.
	 */
	public boolean removePlayerByName(String name) {
        int i = 0;
		for (BaseballBatter player : listBatters) {
			if (player.name.equalsIgnoreCase(name)) {
				// Returning right after the removal keeps the for-each iterator from advancing
				// over the changed list, which would throw ConcurrentModificationException.
				this.listBatters.remove(i);
				return true;
			}
			i++;
		}

        i = 0;
		for (BaseballPitcher player : listPitchers) {
			if (player.name.equalsIgnoreCase(name)) {
				this.listPitchers.remove(i);
				return true;
			}
			i++;
		}

		return false;
	}

    /**
     * Example: "W3" followed by a win gives "W4", and by a loss gives "L1"; the initial "/"
     * becomes "W1" or "L1". W is checked before L.
     */
    public void updateStreak(boolean win) {
        if (streak.contains("W")) {
            if (win) {
                // Strips the letter and parses the remaining count.
                int count = Converter.ctI(streak.replace("W", ""));
                count++;
                streak = "W" + count;
            } else {
                streak = "L1";
            }
        } else if (streak.contains("L")) {
            if (win) {
                streak = "W1";
            } else {
                int count = Converter.ctI(streak.replace("L", ""));
                count++;
                streak = "L" + count;
            }
        } else {
            if (win) {
                streak = "W1";
            } else {
                streak = "L1";
            }

        }
    }

    /**
     * New list of names in current roster order; changing it leaves the roster alone.
     */
    public List<String> getListBattersName() {
        List<String> listNames = new ArrayList<String>();
        for (BaseballBatter player : listBatters) {
            listNames.add(player.name);
        }
        return listNames;
    }

    public List<String> getListPitchersName() {
        List<String> listNames = new ArrayList<String>();
        for (BaseballPitcher player : listPitchers) {
            listNames.add(player.name);
        }
        return listNames;
    }

    public BasketballPlayer getBasketPlayerById(String playedId) {
        return null;
    }

    public double getTeamMoney() {
        return teamMoney;
    }

    public void setTeamMoney(double teamMoney) {
        // Negative amounts become 0, so addMoneyBonus(-50) on 30 leaves 0 rather than -20.
        this.teamMoney = teamMoney < 0 ? 0 : teamMoney;
    }

    public void addMoneyBonus(double bonusMoney) {
        setTeamMoney(getTeamMoney() + bonusMoney);
    }

    /**
     * Gives each of the first BATTING_LINEUP_COUNT batters a distinct field position among nine,
     * DH included, and returns true if any batter was reassigned. subList throws when the roster
     * is shorter than that count.
     */
    public boolean organizePositions() {
        boolean hasChanged = false;
        List<String> positions = new ArrayList<String>(Arrays.asList("1B", "2B", "3B", "RF", "CF", "LF", "SS", "C", "DH"));
        ArrayMap<String, String> mapPositionsAndBatters = new ArrayMap<String, String>();
        for (BaseballBatter batter : listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT)) {

            String currentPosition = "";
            // A current position outside the nine is treated as empty, so that batter is always
            // reassigned.
            if (positions.contains(batter.currentPosition)) {
                currentPosition = batter.currentPosition;
            }

            // Keeps the current position when no earlier batter has claimed it.
            if (!mapPositionsAndBatters.containsKey(currentPosition) && !Strings.isNullOrEmpty(currentPosition)) {
                mapPositionsAndBatters.put(currentPosition, batter.id);
                batter.currentPosition = currentPosition;
            } else {
                // If the natural position is taken, the batter gets the first free one in list
                // order. Example: a second batter at SS whose natural spot is SS goes to 1B if no
                // one holds it. If all nine are taken, the batter keeps its current value and is
                // not recorded.
                if (mapPositionsAndBatters.containsKey(batter.position)) {
                    for (String position : positions) {
                        if (!mapPositionsAndBatters.containsKey(position)) {
                            batter.currentPosition = position;
                            mapPositionsAndBatters.put(position, batter.id);
                            break;
                        }
                    }
                } else {
                    // Otherwise the natural position is used as is, without checking it against
                    // the nine.
                    batter.currentPosition = batter.position;
                    mapPositionsAndBatters.put(batter.position, batter.id);
                }
                // Set in both branches, even when the assigned value equals the old one.
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    public List<BaseballBatter> getLineup() {
        // A null or empty roster gives a new empty list instead of a view.
        if (listBatters == null || listBatters.isEmpty()) {
            return new ArrayList<BaseballBatter>();
        } else {
            // A view backed by listBatters, so reordering the roster changes it. A roster of 1 to
            // 8 batters gives all of them.
            return listBatters.subList(0, Math.min(GameHelper.BATTING_LINEUP_COUNT, listBatters.size()));
        }
    }

    public void setPitchingStrategy(final int strategy) {
        // Values 0 to 3 are kept; anything outside, high or low, becomes 0 rather than the nearest
        // bound, so 5 and -2 both store 0.
        int actualStrategy = strategy;
        if (actualStrategy < 0) {
            actualStrategy = 0;
        } else if (actualStrategy > 3) {
            actualStrategy = 0;
        }
        this.pitchingStrategy = actualStrategy;
    }

    public int getPitchingStrategy() {
        return pitchingStrategy;
    }

    public void releasePlayer(BaseballPlayer selectedPlayer) {
        // Non-batters, null included, go to the pitcher list; remove matches by equals and does
        // nothing when the player is absent.
        if (selectedPlayer instanceof BaseballBatter) {
            listBatters.remove(selectedPlayer);
        } else {
            listPitchers.remove(selectedPlayer);
        }
    }

    public void addNewRandomPlayerAfterSeason(Context context) {
        // Replaces one player: when sNextInt(10) is below 6, the pitcher with the highest getERA,
        // otherwise the batter with the lowest getOnBasePluSlugging, then adds a random player of
        // the same kind at the end of that list.
        if (RandomExtension.sNextInt(10) < 6) {
            // ERA must exceed 0 to count, and if none does, index 0 is removed; ties keep the
            // earliest pitcher.
            double worstEra = 0;
            int worstEraIndex = 0;
            int index = 0;
            for (BaseballPitcher pitcher : listPitchers) {
                if (pitcher.getERA() > worstEra) {
                    worstEraIndex = index;
                    worstEra = pitcher.getERA();
                }
                index++;
            }
            listPitchers.remove(worstEraIndex);
            addRandomPitcher(context);
        } else {
            // OPS must be under 4 to count, and otherwise index 0 is removed; an empty list throws
            // from remove.
            double worstOps = 4;
            int worstOpsIndex = 0;
            int index = 0;
            for (BaseballBatter batter : listBatters) {
                if (batter.getOnBasePluSlugging() < worstOps) {
                    worstOpsIndex = index;
                    worstOps = batter.getOnBasePluSlugging();
                }
                index++;
            }
            listBatters.remove(worstOpsIndex);
            // The position index comes from nextInt(0, 6), so the new batter's natural position is
            // one of the first POSITIONS entries.
            addRandombatter(context, RandomExtension.nextInt(0, 6));
        }
    }

    /**
     * Read by getBatterBonus on every call; no range is enforced.
     */
    public void setCardBattingBonus(final int cardBattingBonus) {
        this.cardBattingBonus = cardBattingBonus;
    }

    public void setCardPitchingBonus(final int cardPitchingBonus) {
        this.cardPitchingBonus = cardPitchingBonus;
    }
}
