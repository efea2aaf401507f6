/*
 * Models a batter whose counting stats are split into a before-this-season part (initial fields)
 * and a current-season part (season fields); the plain getters add the two and the season getters
 * read only the second. Hits, runs, home runs, walks and games are inherited with the same split.
 * Game events call the increase methods, which bump season counters and nudge morale. finishGame
 * and updatePlayerAfterSeason then refresh the cached average and fold the season into the initial
 * totals. Derived rates such as OBP, slugging, OPS and runs created feed the comparators, the
 * trade price, titles and level promotion.
 */
package com.jalnotor.baseball.android.models;

import android.util.Log;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.RandomExtension;

import java.util.Comparator;

public class BaseballBatter extends BaseballPlayer {

    /**
     * Each comparator flips the sign of NumberExtension.compareTo on one season stat, so a sort
     * with it uses the reverse of that method's order.
     */
    public static final Comparator<BaseballBatter> AVERAGE_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonAverage(), rhs.getSeasonAverage());
        }

    };
    public static final Comparator<BaseballBatter> OPS_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonOnBasePluSlugging(), rhs.getSeasonOnBasePluSlugging());
        }

    };
    public static final Comparator<BaseballBatter> RBI_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonRbi(), rhs.getSeasonRbi());
        }

    };
    public static final Comparator<BaseballBatter> RUNS_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonRuns(), rhs.getSeasonRuns());
        }

    };
    public static final Comparator<BaseballBatter> OBP_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonObp(), rhs.getSeasonObp());
        }

    };
    public static final Comparator<BaseballBatter> HR_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonHomeruns(), rhs.getSeasonHomeruns());
        }
    };
    public static final Comparator<BaseballBatter> SLG_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonSluggingAverage(), rhs.getSeasonSluggingAverage());
        }
    };
    /**
     * Runs Created
     */
    public static final Comparator<BaseballBatter> RC_COMPARATOR = new Comparator<BaseballBatter>() {
        @Override
        public int compare(BaseballBatter lhs, BaseballBatter rhs) {
            return -NumberExtension.compareTo(lhs.getSeasonRunsCreated(), rhs.getSeasonRunsCreated());
        }
    };
    private static final long serialVersionUID = -2664769652966913402L;
    /**
     * Cached career batting average, set at generation and refreshed by finishGame; getAverage
     * computes the same value on demand with a zero guard.
     */
    public double average;
    public String position;
    public String currentPosition = "";
    public PLAY_STYLE playStyle = PLAY_STYLE.NONE;
    public BATTER_TITLE playerTitle = BATTER_TITLE.NONE;
    /**
     * Totals from before the current season; the matching season fields below hold this season's
     * counts until updatePlayerAfterSeason adds them here and resets them.
     */
    private double initialAtBat;
    private double initialDoubleHits;
    private double initialRbi;
    private double initialTripleHits;
    private double seasonAtBat;
    private double seasonDoubleHits;
    private double seasonRbi;
    private double seasonTripleHits;

    /**
     * Scales GameHelper league averages by the level coefficient and by random amplitudes between
     * 0.85 and 1.15, so the level must be set before getCoeffByLevel is read. Counts derive in
     * turn from at-bats and hits: 400 at-bats at an average of 0.3 give 120 hits, and runs near
     * 120 / 2.5 = 48 times a random amplitude.
     */
    public static BaseballBatter generateBatter(String name, String position, PLAYER_LEVEL level) {
        BaseballBatter batter = new BaseballBatter();

        batter.name = name;

        //Try to give better values for Elite & All-Stars players
        batter.playerLevel = level;
        batter.position = position;

        double coeff = batter.getCoeffByLevel();
        batter.initialAtBat = (int) (GameHelper.AVG_AT_BAT * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        // Games come from dividing at-bats by a random integer from RandomExtension.nextInt(2, 4),
        // truncated to whole games.
        batter.initialGames = (int) (batter.initialAtBat / RandomExtension.nextInt(2, 4));
        batter.average = (GameHelper.AVG_AVG * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        batter.initialHits = (int) (batter.initialAtBat * batter.average);
        batter.initialRuns = (int) ((batter.initialHits / 2.5) * (RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE)));
        batter.initialDoubleHits = (int) (batter.initialHits * GameHelper.LEAGUE_DOUBLE);
        batter.initialTripleHits = (int) (batter.initialHits * GameHelper.LEAGUE_TRIPLE);
        // Home runs get a wider multiplier, between 1.6 and 2.4, on top of the league rate.
        batter.initialHomeruns = (int) ((batter.initialHits * GameHelper.LEAGUE_HR) * (RandomExtension.nextDouble(1.6f, 2.4f)));
        batter.initialRbi = (int) ((batter.initialHits / 2) * (RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE)));
        batter.initialBaseOnBall = (int) (batter.initialHits * GameHelper.LEAGUE_BB);

        // Otherwise the batter keeps the hand set by the superclass.
        if (RandomExtension.nextInt(0, 10) < 5)
            batter.hand = HAND_LEFT;

        return batter;
    }

    public PLAY_STYLE getPlayStyleByIndex(int index) {
        // The index follows PLAY_STYLE declaration order; an index outside 0..5 throws
        // ArrayIndexOutOfBoundsException.
        return PLAY_STYLE.values()[index];
    }

    @Override
    public void finishGame(boolean hasTeamWon, boolean inLineup) {
        super.finishGame(hasTeamWon, inLineup);

        // Only batters who played refresh the cached average from career totals and lose energy.
        if (inLineup) {
            average = getHits() / getAtBat();
            addOrRemoveEnergy(GameConsts.BATTER_GAME_ENERGY_MALUS);
        }
    }

    public double getSeasonAverage() {
        return seasonAtBat != 0 ? seasonHits / seasonAtBat : 0;
    }

    public double getAverage() {
        return getAtBat() != 0 ? getHits() / getAtBat() : 0;
    }

    /**
     * Style bonuses change the initial stats, so each call applies them again, and NONE changes
     * nothing. A home-run specialist with 10 initial home runs ends with (10 + 7) * 3 = 51, and a
     * runner with 21 runs gets ceil(25.2) = 26. playStyle is assigned first, so the morale floors
     * in changeMoral already hold for the MIND_OF_STEEL and TEAM_LEADER settings.
     */
    public void setBatterStyle(int playStyleIndex) {
        playStyle = getPlayStyleByIndex(playStyleIndex);

        switch (playStyle) {
            case HOMERUNS_SPECIALIST:
                initialHomeruns += 7;
                initialHomeruns *= 3;
                break;
            case RUNNER:
                initialRuns = (int) Math.ceil(initialRuns * 1.2f);
                break;
            case MIND_OF_STEEL:
                changeMoral(100);
                break;
            case POLYVALENT:
                initialHits = (int) Math.ceil(initialHits * 1.2f);
                break;
            case TEAM_LEADER:
                changeMoral(70);
                break;
        }
    }

    @Override
    protected void changeMoral(int newMoral) {
        // These floors apply before the base clamp: a TEAM_LEADER at 30 morale who loses 20 ends
        // at 25, not 10.
        if (playStyle == PLAY_STYLE.MIND_OF_STEEL && newMoral < 50) newMoral = 50;
        else if (playStyle == PLAY_STYLE.TEAM_LEADER && newMoral < 25) newMoral = 25;
        super.changeMoral(newMoral);
    }


    @Override
    public int getLevelIconFromPlayerLevel() {
        // Returns a drawable resource id; NORMAL and any unmatched level use the hitter icon.
        int icon;
        switch (playerLevel) {
            case ROOKIE:
                icon = R.drawable.batter_rookie;
                break;
            case ELITE:
                icon = R.drawable.ic_action_half_important;
                break;
            case ALL_STAR:
                icon = R.drawable.ic_action_important;
                break;
            case NORMAL:
            default:
                icon = R.drawable.hitter;
                break;
        }
        return icon;
    }

    @Override
    public void updatePlayerAfterSeason() {
        // Must run before the season counters are folded in and zeroed, here and in super, since
        // the promotion checks read season averages.
        evolvePlayerIfNeeded();
        super.updatePlayerAfterSeason();

        // Fold this season's batter-only counters into the totals and zero them, so the next
        // season starts from nothing.
        initialAtBat += seasonAtBat;
        initialDoubleHits += seasonDoubleHits;
        initialRbi += seasonRbi;
        initialTripleHits += seasonTripleHits;

        seasonAtBat = seasonDoubleHits = seasonRbi = seasonTripleHits = 0;
    }

    @Override
    public void evolvePlayerIfNeeded() {
        Log.d("BS", "Trying to evolve player " + name);

        // Only one branch runs per call, so a player rises at most one level per season. Rookies
        // need more than 20 games, while NORMAL and ELITE players need a season average or OPS
        // above the GameConsts thresholds. The hit bonus shrinks with level: a promoted rookie
        // with 120 season hits gains (int)(120 / 50) = 2, while an ALL_STAR with the same hits
        // gains 0.
        if (playerLevel == PLAYER_LEVEL.ROOKIE && getSeasonGames() > 20) {
            bonusHits += (int) (seasonHits / 50);
            playerLevel = PLAYER_LEVEL.NORMAL;
        } else if (playerLevel == PLAYER_LEVEL.NORMAL && (getSeasonAverage() > GameConsts.LEVEL_BATTER_REGULAR || getSeasonOnBasePluSlugging() > GameConsts.LEVEL_BATTER_REGULAR_OPS)) {
            bonusHits += (int) (seasonHits / 75);
            playerLevel = PLAYER_LEVEL.ELITE;
        } else if (playerLevel == PLAYER_LEVEL.ELITE && (getSeasonAverage() > GameConsts.LEVEL_BATTER_ELITE || getSeasonOnBasePluSlugging() > GameConsts.LEVEL_BATTER_ELITE_OPS)) {
            bonusHits += (int) (seasonHits / 100);
            playerLevel = PLAYER_LEVEL.ALL_STAR;
        } else if (playerLevel == PLAYER_LEVEL.ALL_STAR) {
            bonusHits += (int) (seasonHits / 200);
        }
    }

    public double getAtBat() {
        return initialAtBat + seasonAtBat;
    }

    public void increaseAtBat() {
        seasonAtBat++;
    }

    public void decreaseAtBat() {
        seasonAtBat--;
    }

    public double getDoubleHits() {
        return initialDoubleHits + seasonDoubleHits;
    }

    /**
     * Extra-base hits also raise morale: three points for a double and five for a triple, clamped
     * through changeMoral.
     */
    public void increaseDoubleHits() {
        seasonDoubleHits++;
        addOrRemoveMoral(3);
    }

    public double getTripleHits() {
        return initialTripleHits + seasonTripleHits;
    }

    public void increaseTripleHits() {
        seasonTripleHits++;
        addOrRemoveMoral(5);
    }

    public double getRbi() {
        return initialRbi + seasonRbi;
    }

    public void increaseRbi() {
        seasonRbi++;
        addOrRemoveMoral(1);
    }

    /**
     * Hits, runs and home runs reuse the superclass counters and add 1, 2 and 10 morale
     * respectively.
     */
    @Override
    public void increaseHits() {
        super.increaseHits();
        addOrRemoveMoral(1);
    }

    @Override
    public void increaseRuns() {
        super.increaseRuns();
        addOrRemoveMoral(2);
    }

    @Override
    public void increaseHomeruns() {
        super.increaseHomeruns();
        addOrRemoveMoral(10);
    }

    public double getSeasonAtBat() {
        return seasonAtBat;
    }

    public double getSeasonRbi() {
        return seasonRbi;
    }

    /**
     * Each level step is worth 45 points on top of morale plus energy: an ELITE batter with 60
     * morale and 80 energy scores 2 * 45 + 140 = 230.
     */
    public int getLineupValue() {
        return playerLevel.ordinal() * 45 + (getMorale() + getEnergy());
    }

    /**
     * Sums a base of 50 per level ordinal, career OPS times 150, a fifth of a point per triple and
     * half a point per home run, then adds 20% for an MVP and rounds. A NORMAL batter with OPS
     * 0.8, 10 triples and 20 home runs prices at 50 + 120 + 2 + 10 = 182.
     */
    @Override
    public int getPlayerPrice() {
        float basePrice = playerLevel.ordinal() * 50;
        basePrice += getOnBasePluSlugging() * 1000 / 100 * 15;
        basePrice += getTripleHits() * 0.2;
        basePrice += getHomeruns() / 2.0;

        if (playerTitle == BATTER_TITLE.MVP)
            basePrice *= 1.2;

        return Math.round(basePrice);
    }

    /**
     * Walks are added to both hits and at-bats; the result is zero when there are no at-bats.
     */
    public double getObp() {
        return getAtBat() != 0 ? (getHits() + getBaseOnBall()) / (getAtBat() + getBaseOnBall()) : 0;
    }

    public double getSeasonObp() {
        return getSeasonAtBat() != 0 ? (getSeasonHits() + getSeasonBaseOnBall()) / (getSeasonAtBat() + getSeasonBaseOnBall()) : 0;
    }

    /**
     * Singles are the hits left after removing extra-base hits. For 100 hits with 20 doubles, 2
     * triples and 10 home runs over 400 at-bats, singles are 68, total bases 68 + 40 + 6 + 40 =
     * 154, and slugging is 0.385.
     */
    public double getSluggingAverage() {
        double result = 0;

        if (getAtBat() != 0) {
            float singles = (float) (getHits() - getDoubleHits() - getTripleHits() - getHomeruns());
            double totalBases = singles + getDoubleHits() * 2 + getTripleHits() * 3 + getHomeruns() * 4;
            result = totalBases / getAtBat();
        }

        return result;
    }

    /**
     * Same formula as getSluggingAverage, but on season counters only.
     */
    public double getSeasonSluggingAverage() {
        double result = 0;

        if (getSeasonAtBat() != 0) {
            float singles = (float) (getSeasonHits() - seasonDoubleHits - seasonTripleHits - getSeasonHomeruns());
            double totalBases = singles + seasonDoubleHits * 2 + seasonTripleHits * 3 + getSeasonHomeruns() * 4;
            result = totalBases / getSeasonAtBat();
        }
        return result;
    }

    public double getOnBasePluSlugging() {
        return getObp() + getSluggingAverage();
    }

    public double getSeasonOnBasePluSlugging() {
        return getSeasonObp() + getSeasonSluggingAverage();
    }

    /**
     * Runs created is (hits + walks) times total bases over (at-bats + walks), computed when
     * at-bats or walks are nonzero. For example, 30 hits, 10 walks, 50 total bases and 100 at-bats
     * give 40 * 50 / 110 ≈ 18.2.
     */
    public double getSeasonRunsCreated() {
        double result = 0;

        if (getSeasonAtBat() != 0 || getSeasonBaseOnBall() != 0) {
            float singles = (float) (getSeasonHits() - seasonDoubleHits - seasonTripleHits - getSeasonHomeruns());
            double totalBases = singles + seasonDoubleHits * 2 + seasonTripleHits * 3 + getSeasonHomeruns() * 4;
            result = ((getSeasonHits() + getSeasonBaseOnBall()) * totalBases) / (getSeasonAtBat() + getSeasonBaseOnBall());
        }
        return result;
    }

    /**
     * The first matching condition wins, so a batter with 32 season runs gets BASE_RUNNER even if
     * a higher-ranked title would also apply. POWER_SOURCE and ASTONISHING also need 32 games and
     * lift the level to at least ELITE. MVP is never chosen here.
     */
    @Override
    public void checkForTitles() {
        BATTER_TITLE title = BATTER_TITLE.NONE;

        if (getSeasonRuns() >= 32)
            title = BATTER_TITLE.BASE_RUNNER;

        else if (getSeasonRbi() >= 32)
            title = BATTER_TITLE.FRIENDLY_FIRE;

        else if ((getSeasonAverage() >= 0.35 || getSeasonHomeruns() > 25) && getSeasonGames() >= 32) {
            title = BATTER_TITLE.POWER_SOURCE;
            upgradePlayerLevel(PLAYER_LEVEL.ELITE);
        }

        else if (getSeasonOnBasePluSlugging() >= 1d && getSeasonGames() >= 32) {
            title = BATTER_TITLE.ASTONISHING;
            upgradePlayerLevel(PLAYER_LEVEL.ELITE);
        }

        // The candidate replaces the stored title only if it ranks higher, so titles from earlier
        // seasons are kept.
        setBatterTitleIfBetter(title);
    }

    /**
     * Titles rank by BATTER_TITLE ordinal; whenever the stored title is MVP, the level is forced
     * to ALL_STAR, even if the passed title was lower.
     */
    public void setBatterTitleIfBetter(BATTER_TITLE title) {
        if (title.ordinal() > playerTitle.ordinal())
            playerTitle = title;

        if (playerTitle == BATTER_TITLE.MVP)
            playerLevel = PLAYER_LEVEL.ALL_STAR;
    }

    /**
     * The declaration order gives the indices used by setBatterStyle and getPlayStyleByIndex.
     */
    public enum PLAY_STYLE {POLYVALENT, HOMERUNS_SPECIALIST, RUNNER, TEAM_LEADER, MIND_OF_STEEL, NONE}

    public enum BATTER_TITLE {NONE, PLAYER_WEEK, BASE_RUNNER, FRIENDLY_FIRE, POWER_SOURCE, ASTONISHING, MVP}
}
