/*
 * Static helpers for the baseball simulation. getHitResult draws one plate-appearance outcome from
 * batter and pitcher stats, energy, morale, bonuses and the current inning. createNewSeason builds
 * a season from the player's team plus 14 generated teams, using getShuffledListCities to pick
 * cities per conference, and then saves it through DataContainer. getNotableBatter scans recorded
 * hits for the batter credited with the most bases, and getCurrentTurnLabel formats the inning
 * label. The HitResult enum is shared by these methods, and getNotableBatter relies on its
 * declaration order.
 */
package com.jalnotor.baseball.android.game;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.City;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.StringUtils;
import com.jalnotor.helpers.android.RandomExtension;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class GameHelper {
    /**
     * Shared by every call to getHitResult for the first draw, which decides hit or no hit; the
     * second draw, which picks the hit type, uses Math.random instead.
     */
    private static final Random rnd = new Random();
    public static final long TURN_DURATION_MS = 4000;
    public static final int BATTING_LINEUP_COUNT = 9;
    public static final float LEAGUEBF = 75300.0f;
    public static final float LEAGUE_BB = 0.0737f;
    public static final float LEAGUE_SINGLE = 0.1559f;
    public static final float LEAGUE_DOUBLE = 0.0395f;
    public static final float LEAGUE_TRIPLE = 0.064f;
    public static final float LEAGUE_HR = 0.0193f;
    /**
     * Compared against batter.currentPosition; a batter placed at this position gets a 2.5%
     * hit-chance boost.
     */
    private static final String DH_POSITION = "DH";
    public static final double AVG_AT_BAT = 450;
    public static final float AVG_PLAYED_INNINGS_PITCHERS = 250;
    /**
     * League-wide baseline average used to normalise the batter against pitcher matchup in
     * getHitResult.
     */
    public static final double AVG_AVG = 0.245;
    public static final int INNINGS_PER_MATCH = 9;
    /**
     * Cap on hit chance for early innings; it becomes 0.45 after inning 12 and 0.6 after inning
     * 16.
     */
    public static final double MAX_AVG = 0.3;


    public static HitResult getHitResult(BaseballBatter batter, BaseballPitcher pitcher, float batterBonus, float pitcherBonus, int currentInning){

        // Batters stats
        double batterBB = batter.getAtBat() + batter.getBaseOnBall();

        // Energy weighs 1.5 times as much as morale, and 125 is the neutral sum. Example: energy
        // 100, morale 50 and bonus 0 give 200, so the factor is (200 - 125) / 1000 = 0.075.
        double battersMcFactor = batter.getEnergy() * 1.5d + batter.getMorale() + batterBonus;
        battersMcFactor = (battersMcFactor - 125d) / 1000d;
        // A positive factor shrinks the batter's plate appearances (0.075 scales them by 0.925),
        // which raises every per-appearance ratio below; a low factor gives lower ratios.
        batterBB = batterBB * (1 - battersMcFactor);
        // Guards the divisions below when the batter has no appearances.
        if ( batterBB == 0 ) batterBB = 0.1d;

        double batterBBratio    = batter.getBaseOnBall() / batterBB;
        double batterHRRatio    = batter.getHomeruns() / batterBB;
        double batterTripleRatio= batter.getTripleHits() / batterBB;
        double batterDoubleRatio= batter.getDoubleHits() / batterBB;

        // Pitchers stats
        double pitcherBB = (pitcher.getInningsPlayed() * 3.0 + pitcher.getHits() + pitcher.getBaseOnBall());
        double pitchersMcFactor = pitcher.getEnergy() * 1.5d + pitcher.getMorale() + pitcherBonus;
        pitchersMcFactor = (pitchersMcFactor - 125d) / 1000d;
        // The pitcher's factor is applied with the opposite sign: a fresh, happy pitcher enlarges
        // the denominator and so lowers the rates he allows.
        pitcherBB = pitcherBB * (1 + pitchersMcFactor);
        double pitcherBaseRatio = (pitcher.getHits() + pitcher.getBaseOnBall()) / pitcherBB ;
        double pitcherBBRatio   = pitcher.getBaseOnBall()   / pitcherBB ;
        double pitcherHRRatio   = pitcher.getHomeruns()     / pitcherBB ;
        // Triple and double rates are taken as fixed fractions of all hits allowed, since no split
        // by hit type is read from the pitcher.
        double pitcherTripleRatio=pitcher.getHits()* 0.24  / pitcherBB ;
        double pitcherDoubleRatio=pitcher.getHits()* 0.174 / pitcherBB ;

        double batterAVGNbHitRatio = batter.getAverage();
        // Ceiling of 115% of the batter's own average, applied together with maxAvg below.
        double batterMaxAVG = batterAVGNbHitRatio * 1.15;
        double pitcherAVGNbHitRatio = pitcherBaseRatio;
        double hitChanceBatter = (batterAVGNbHitRatio * pitcherAVGNbHitRatio) / AVG_AVG;
        double hitChanceBase = (1 - batterAVGNbHitRatio) * (1 - pitcherAVGNbHitRatio) / (1 - AVG_AVG);

        // Example: a batter averaging 0.300 against a pitcher allowing 0.300 gives 0.09 / 0.245 =
        // 0.367 and 0.49 / 0.755 = 0.649, so the hit chance is 0.367 / 1.016 = 0.361.
        double hitChance = hitChanceBatter / ( hitChanceBatter + hitChanceBase);

        // If the player has the condition to play at this position, 2% advantage
        if (( batter.position != null && batter.position.equals(batter.currentPosition)))
            hitChance *= 1.02;

        if (( batter.currentPosition != null && batter.currentPosition.equals(DH_POSITION)))
            hitChance *= 1.025;

        // batter-pitcher conflict bonus
        if (( batter.hand == BaseballPlayer.HAND_LEFT && pitcher.hand == BaseballPlayer.HAND_RIGHT) || (batter.hand == BaseballPlayer.HAND_RIGHT && pitcher.hand == BaseballPlayer.HAND_LEFT))
            hitChance *= 1.02;

        // Late game rules : more hits.
        double maxAvg = MAX_AVG;
        // Above inning 16 both the cap and the chance double; from inning 13 to 16 the cap rises
        // 50% and the chance 20%.
        if ( currentInning > GameConsts.INNINGS_BEFORE_STUPID_GAME )
        {
            maxAvg = maxAvg * 2f;
            hitChance = hitChance * 2f;
        }
        else if ( currentInning > GameConsts.INNINGS_BEFORE_LATE_GAME )
        {
            maxAvg = maxAvg * 1.5f;
            hitChance = hitChance * 1.2;
        }

        // We limit maxAvg
        if ( hitChance > batterMaxAVG || hitChance > maxAvg)
            hitChance = ((batterMaxAVG < maxAvg) ? batterMaxAVG : maxAvg);

        // The floor applies after the cap, so beyond inning 16 every batter has at least a 20%
        // chance.
        if ( currentInning > GameConsts.INNINGS_BEFORE_STUPID_GAME && hitChance < 0.2f)
            hitChance = 0.2f;

        double resultChance = rnd.nextDouble();
        HitResult hitResult;

        // A draw at or above hitChance yields Strikeout, which stands for every non-hit outcome
        // here.
        if ( resultChance < hitChance )
        {
            // Combine batter and pitcher ratios
            batterBBratio = batterBBratio + (pitcherBBRatio/2);
            // The batter's home-run rate is tripled before half the pitcher's rate is added.
            batterHRRatio = 3*batterHRRatio + (pitcherHRRatio/2);
            batterTripleRatio = batterTripleRatio + (pitcherTripleRatio/2);
            batterDoubleRatio = batterDoubleRatio + (pitcherDoubleRatio/2);

            // Cumulative thresholds
            batterHRRatio = batterHRRatio + batterBBratio;
            batterTripleRatio = batterHRRatio + batterTripleRatio;
            batterDoubleRatio = batterTripleRatio + batterDoubleRatio;

            resultChance = Math.random();

            hitResult = (( batterBBratio > resultChance ) ? HitResult.Walk : ( batterHRRatio   > resultChance ) ? HitResult.Homerun : (batterTripleRatio  > resultChance) ? HitResult.Triple : ( batterDoubleRatio > resultChance) ? HitResult.Double : HitResult.Single);
        }
        else
        {
            hitResult = HitResult.Strikeout;
        }

        return hitResult;
    }

    public static String  getOrdinalFor(int value) { return StringUtils.getOrdinalFor(value); }

    /**
     * Get the label to display when time changes in game
     * @param context for resources
     * @param currentTurn the team currently playing
     * @param currentInning the current inning
     * @return the formatted turn label
     */
    public static String getCurrentTurnLabel(Context context, Game.GameTurn currentTurn, int currentInning)
    {
        String turn;
        // homeTeamTurn selects the top label, and every other turn selects bottom.
        if (currentTurn == Game.GameTurn.homeTeamTurn)
            turn = context.getString(com.jalnotor.baseball.android.R.string.top);
        else
            turn = context.getString(com.jalnotor.baseball.android.R.string.bottom);

        // current_turn_label receives the turn word first and the inning ordinal from
        // StringUtils.getOrdinalFor second.
        return String.format(context.getString(com.jalnotor.baseball.android.R.string.current_turn_label), turn, getOrdinalFor(currentInning));
    }

    /**
     * This method tries to implement a generic algorithm which loads random teams
     * dispatch in the different conferences US style (5 Teams/Conf)
     * @param context for resources
     * @param dataContainer to load and save
     */
    public static void createNewSeason(final Context context, final DataContainer dataContainer)
    {
        Season season = new Season();
        season.startSeason(context.getString(R.string.default_league_name));
        // The player's team and its stats record are added directly, while generated teams go
        // through addNewTeam.
        season.listTeams.add(dataContainer.player.team);
        season.listTeamsStats.add(new TeamStats(dataContainer.player.team.id));

        List<City> listShuffleCities= getShuffledListCities(dataContainer);
        final List<String> listTitles = new ArrayList<String>(dataContainer.teamData.listTitles);
        // Removing the player's team name keeps generated teams from repeating it; the remaining
        // list must still hold at least 14 titles.
        listTitles.remove(dataContainer.player.team.name);
        Collections.shuffle(listTitles);

        // 14 generated teams plus the player's make 15, matching the five-per-conference quotas in
        // getShuffledListCities, which yields 14 cities once the player's conference is cut to
        // four.
        for (int i = 0; i <14; ++i)
        {
            City city = listShuffleCities.get(i);
            String titleName = listTitles.get(i);
            Team team = new Team(city.name, titleName, city.color);
            team.conference=city.conference;
            team.generateTeam(context);
            // Coach surnames come from the DataContainer_ singleton rather than from the
            // dataContainer argument.
            team.coachName = RandomExtension.getRandomElementOfList(DataContainer_.getInstance_(context).getListLastNames());
            season.addNewTeam(team);
        }

        for (int dayNumber=1;dayNumber < 7;++dayNumber)
            season.generateGameDayForDay(dayNumber++);
        // Saving happens only after all teams and game days are in place.
        dataContainer.saveSeason(season);
    }

    /**
     * Shuffle the list of City
     * @param  dataContainer for teamData
     * @return a shuffle list of City
     */
    private static List<City> getShuffledListCities(final DataContainer dataContainer) {
        Team.CONFERENCE playerConference = dataContainer.player.team.conference;
        List<City> listCities= new ArrayList<City>(dataContainer.teamData.listCities);
        Collections.shuffle(listCities);
        // Sort cities by conference
        Collections.sort(listCities, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return Integer.valueOf(lhs.conference.ordinal()).compareTo(rhs.conference.ordinal());
            }
        });

        // We need 5 Team per conference

        SparseArrayCompat<Integer> mapConferenceAndTotal = new SparseArrayCompat<>(3);
        mapConferenceAndTotal.put(Team.CONFERENCE.West.ordinal(), 5);
        mapConferenceAndTotal.put(Team.CONFERENCE.Central.ordinal(), 5);
        mapConferenceAndTotal.put(Team.CONFERENCE.East.ordinal(), 5);

        // The player's conference needs one fewer city because the player's team fills that slot;
        // for example, a Central player gives quotas of 5, 4 and 5.
        mapConferenceAndTotal.put(playerConference.ordinal(), mapConferenceAndTotal.get(playerConference.ordinal())-1);

        List<City> finalListCity = new ArrayList<City>();
        int currentConference = Team.CONFERENCE.West.ordinal();
        int currentConferenceCount = 0;

        for( int i = 0; i < listCities.size() ; ++i)
        {
            City city = listCities.get(i);
            // The player's own city is never reused for a generated team.
            if (city.name.equals(dataContainer.player.team.city))
                continue;
            // Cities are taken conference by conference, starting at West's ordinal and moving to
            // the next ordinal once the quota is met; cities of a conference that is already
            // filled are passed over.
            if (city.conference.ordinal() == currentConference)
            {
                int totalConferenceCount = mapConferenceAndTotal.get(currentConference);
                finalListCity.add(city);
                currentConferenceCount++;
                if (currentConferenceCount >= totalConferenceCount)
                {
                    currentConferenceCount = 0;
                    currentConference++;
                    if (currentConference > (Team.CONFERENCE.values().length))
                        break;
                }
            }
        }
        return finalListCity;
    }

    @DebugLog
    public static String getNotableBatter(final Map<Integer, ArrayList<GameHit>> hitResults, final List<Integer> listInnings) {

        // Maps each hitter id to the bases credited across the chosen innings.
        ArrayMap<String, Integer> mapPlayerIdsAndBases = new ArrayMap<>();

        // Each inning in listInnings must have a list in hitResults, otherwise the inner loop
        // throws a NullPointerException.
        for (Integer inning : listInnings)
        {
            ArrayList<GameHit> listHits = hitResults.get(inning);
            for(GameHit gameHit : listHits)
            {
                // Walks, strikeouts and pitching entries earn no bases.
                if ( gameHit.result == HitResult.Single || gameHit.result == HitResult.Double || gameHit.result == HitResult.Triple || gameHit.result == HitResult.Homerun || gameHit.result == HitResult.Run)
                {
                    int numberBases = 0;
                    if (mapPlayerIdsAndBases.containsKey(gameHit.hitterId))
                        numberBases = mapPlayerIdsAndBases.get(gameHit.hitterId);

                    // Ordinal minus one turns the hit type into bases (Single 1, Double 2, Triple
                    // 3, Homerun 4), while a Run adds one. Example: a double and a run total 3.
                    if (gameHit.result == HitResult.Run)
                        numberBases += 1;
                    else
                        numberBases += gameHit.result.ordinal() - 1;

                    mapPlayerIdsAndBases.put(gameHit.hitterId, numberBases);
                }
            }
        }

        String bestPlayerId = null;
        int bestNumberBases = -1;

        // Only a strictly higher total replaces the leader, so among ties the first key in the
        // map's iteration order wins; with no qualifying hits the result is null.
        for(String playerId : mapPlayerIdsAndBases.keySet())
        {
            int currentNumberOfBases = mapPlayerIdsAndBases.get(playerId);
            if (currentNumberOfBases > bestNumberBases)
            {
                bestPlayerId = playerId;
                bestNumberBases = currentNumberOfBases;
            }
        }

        return bestPlayerId;
    }


    /**
     * Declaration order matters because getNotableBatter derives bases from ordinal(), so moving
     * or inserting constants before Homerun changes the counts.
     */
    public enum HitResult {
        Strikeout(), Walk(), Single(), Double(), Triple(), Homerun(), Run(), Pitching();
    }
}
