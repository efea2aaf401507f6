/*
 * Holds one coach's saved career: the main team, season ids, money, rating, trade offers, pending
 * achievement ids and an optional minor team. The minor team is built only through
 * createMinorTeam, which needs team to be set first.
 */
package com.jalnotor.baseball.android.models;

import android.content.Context;

import com.jalnotor.baseball.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Player implements Serializable {

    /**
     * Fixed version id, so serialized Player data still matches this class while the value stays
     * unchanged.
     */
    private static final long serialVersionUID = 7604836178475153036L;

    public String coachName;
    public int coachingStyle;
    public Team team;
    public List<String> listSeasonIds = new ArrayList<String>();
    private Set<String> listAchievementsToUnlock = new HashSet<String>();
    public boolean isConnected = false;
    public boolean isStatsAdvanced = false;
    public long timestampForNextMatch = 0;
    private int seasonsCount = 1;
    public double money = 1;
    public long lastDailyBonus = 0;
    public int multiplayerRanking = 0;
    /**
     * A new player starts with a rating of 1200, money of 1 and a seasonsCount of 1, not 0.
     */
    public int eloPoints = 1200;

    private List<TradeOffer> listTradeOffers = new ArrayList<TradeOffer>();

    private MinorTeam minorTeam;

    private int ticketPoints = 0;

    public int cardFirstSelection = -1;
    public int cardSecondSelection = -1;
    public int cardThirdSelection = -1;


    /**
     * Update the time we'll be able to play the next match
     */
    public void updateTimeForNextMatch(Season season, long timeFromTimestamp) {
        // Wall-clock milliseconds plus the given offset, so the offset must be in milliseconds
        // too.
        timestampForNextMatch = System.currentTimeMillis() + timeFromTimestamp;
    }

    /**
     * Add an id to the achievements to unlock
     */
    public void addAchievementToUnlock(String achievementId) {
        // A set, so adding an id that is already pending has no effect.
        listAchievementsToUnlock.add(achievementId);
    }

    /**
     * Clear the achievements to unlock list
     */
    public void clearAchievements() {
        listAchievementsToUnlock.clear();
    }

    /**
     * Return the non-unlocked achievements
     */
    public Set<String> getListAchievementsToUnlock() {
        // Returns the live set, so callers' changes act on this player's pending list.
        return listAchievementsToUnlock;
    }

    public int getSeasonsCount() {
        return seasonsCount;
    }

    public void increaseSeasonsCount() {
        seasonsCount++;
    }

    public int getTicketPoints() {
        return ticketPoints;
    }

    /**
     * Example: 1500 is stored as 1000 and -20 as 0; values from 0 to 1000 are stored as given.
     */
    public void setTicketPoints(int ticketPoints) {
        // Clamp between 0 and 1000
        if (ticketPoints < 0) {
            ticketPoints = 0;
        } else if (ticketPoints > 1000) {
            ticketPoints = 1000;
        }

        this.ticketPoints = ticketPoints;
    }

    public MinorTeam getMinorTeam() {
        return minorTeam;
    }

    /**
     * Builds the name from the team_name_formatter resource with the given name and the main
     * team's city; throws NullPointerException if team is null, and replaces any existing minor
     * team.
     */
    public void createMinorTeam(Context context, String teamName) {
        String city = team.city;
        String finalTeamName = context.getString(R.string.team_name_formatter, teamName, city);
        minorTeam = new MinorTeam(finalTeamName);
    }

    public void addTradeOffer(TradeOffer tradeOffer) {
        listTradeOffers.add(tradeOffer);
    }

    public List<TradeOffer> getListTradeOffers() {
        return listTradeOffers;
    }

    public void deleteTradeoffer(TradeOffer tradeOffer) {
        // List.remove drops only the first offer equal to the argument and does nothing if none
        // matches.
        listTradeOffers.remove(tradeOffer);
    }

    public static enum COACHING_STYLES {
        TEAM_BUILDING,
        FOCUS_BATTERS,
        FOCUS_PITCHERS,
        NONE

    }
}
