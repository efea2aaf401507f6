package com.jalnotor.baseball.android.tools;

import android.content.Context;
import android.util.Log;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.models.stadium.StadiumData;
import com.jalnotor.baseball.android.models.stadium.StadiumEvent;
import com.jalnotor.baseball.android.models.stadium.StadiumFeature;
import com.jalnotor.baseball.android.models.stadium.StadiumShop;
import com.jalnotor.baseball.android.persona.PersonaEngine_;
import com.jalnotor.helpers.android.RandomExtension;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Single instance holding the stadium catalogue and the player's stadium, which is written to
 * stadium.bs after every change.
 */
public enum StadiumContainer {
    INSTANCE;

    private static final String STADIUM_FILE_PATH = "stadium.bs";

    private StadiumData stadiumData;
    private Stadium playerStadium;

    /**
     * Return all possible elements linked to stadiums
     * @param context context
     * @return StadiumData
     */
    public StadiumData getStadiumData(Context context) {
        // Reloads when nothing is cached or the cached data has no features. On an IOException the
        // previous value, which may be null, is returned.
        if (stadiumData == null || stadiumData.listFeatures.isEmpty()) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/stadium/stadium_data.json");
                Gson gson = new Gson();
                stadiumData = gson.fromJson(result, StadiumData.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stadiumData;
    }

    /**
     * Replaces any in-memory stadium and writes the new one to file at once.
     */
    public Stadium createStadium(Context context, Team team) {
        String stadiumName = context.getString(R.string.stadium_name_formatter, team.name);
        playerStadium = new Stadium(stadiumName);
        saveStadium(context);
        return playerStadium;
    }

    /**
     * Save stadium attributed to file.
     */
    private void saveStadium(Context context) {
        FileUtils.writeToFile(context, STADIUM_FILE_PATH, playerStadium);
    }

    /**
     * Return stadium owned by current player.
     */
    public Stadium getStadium(Context context) {
        // Reads from file only while nothing is cached; callers check for null afterwards.
        if (playerStadium == null) {
            playerStadium = FileUtils.readFile(context, STADIUM_FILE_PATH, Stadium.class);
        }
        return playerStadium;
    }

    /**
     * Manages game played for a stadium (average income, event etc).
     * @param context context
     * @param score current score if game was player or not
     * @param team current team
     * @param teamStats team stats
     * @return earnings of the week
     */
    public double manageGameForStadium(Context context, GameScore score, Team team, TeamStats teamStats) {
        double earnings = 0;
        // The file is tried first so a saved stadium is not overwritten; a new one is created only
        // if none was loaded.
        if (playerStadium == null) {
            getStadium(context);
        }
        if (playerStadium == null) { // stadium was not created yet
            Log.d("BS", "Creating new stadium");
            playerStadium = createStadium(context, team);
        }
        // With no score nothing changes, nothing is saved and 0 is returned.
        if (score != null) {
            // Home games add attendance, while away games only count a game played.
            if (score.homeTeamId.equals(team.id)) {
                calculateBonusOnHomeGame(context, team, teamStats);
            } else {
                playerStadium.getCurrentEarnings().onGamePlayed();
            }

            // The week's bonus is paid once no games remain before it and the week had
            // attendance; a week with no home game waits for the next one. Both branches save.
            if (playerStadium.getCurrentEarnings().getRemainingGamesBeforeBonus() <= 0 &&
                    playerStadium.getCurrentEarnings().getAverageAttendanceThisWeek() > 0) {
                earnings = playerStadium.getCurrentEarnings().getBonus(playerStadium.getCapacity());
                playerStadium.onWeekCompleted(earnings);
                saveStadium(context);
            } else {
                saveStadium(context);
            }
        }
        return earnings;
    }

    /**
     * Calculate number of fans for a game at home and add it to the current earnings.
     * @param context context
     * @param team current team
     * @param teamStats team stats
     */
    private void calculateBonusOnHomeGame(Context context, Team team, TeamStats teamStats) {
        Stadium stadium = getStadium(context);
        if (stadium == null) {
            stadium = createStadium(context, team); // create stadium BEFORE game
        }
        final int stadiumCapacity = stadium.getCapacity();
        // Base attendance is half the capacity. With capacity 20000 the base is 10000. At
        // percentage 0.6 the bonus is 0.1 * 25000 = 2500, under the 5000 cap, giving 12500.
        int nbFans = stadiumCapacity / 2;

        final double percentage = teamStats.getPercentage();
        if (percentage > 0.5) { // winning
            int stadiumBonus = (int) ((percentage - 0.5) * 25000);
            stadiumBonus = Math.min(stadiumBonus, nbFans / 2);
            nbFans += stadiumBonus;
        } else { // looser
            int stadiumBonus = (int) ((0.5 - percentage) * 25000);
            stadiumBonus = Math.min(stadiumBonus, nbFans / 2);
            nbFans -= stadiumBonus;
            // A losing record with a W in the streak adds a tenth of the capacity back.
            if (teamStats.getStreak().contains("W")) {
                nbFans += stadiumCapacity / 10;
            }
        }

        // random noise (+/- 10%)
        nbFans *= RandomExtension.nextDouble(0.9, 1.1);

        // each shop bonus point adds 1000 fans (max half the capacity)
        int shopsBonus = 0;
        // Shop ids are used as positions in the catalogue's listShops.
        for (int shopId : stadium.getListShops()) {
            StadiumShop shop = getStadiumData(context).listShops.get(shopId);
            shopsBonus += shop.getBonus();
        }
        // A bonus total of 3 gives 3000 fans, capped at half the capacity.
        shopsBonus *= 1000;
        shopsBonus = Math.min(shopsBonus, stadiumCapacity / 2);
        nbFans += shopsBonus;

        // if an event is pending, consume it and send message to persona
        if (stadium.getLastEvent() != null && !stadium.getLastEvent().isHasHappened()) {
            // The event is consumed before use, then the same event is read for its bonus and for
            // the persona message.
            stadium.consumeLastEvent();
            // event attracts more fans
            nbFans += stadium.getLastEvent().getBonus() * 1000;
            addPersonaMessageForEvent(context, stadium.getLastEvent());
        }

        // Final attendance never exceeds capacity, after noise, shops and events are added.
        nbFans = Math.min(nbFans, stadiumCapacity);

        // Recorded on playerStadium, which manageGameForStadium sets before calling this.
        playerStadium.getCurrentEarnings().addAttendance(nbFans);
        playerStadium.getCurrentEarnings().onGamePlayedAtHome();
    }

    private void addPersonaMessageForEvent(Context context, StadiumEvent event) {
        String[] stringArray;
        // Type 0 uses the concert lines and any other type the movies lines. Each line is a format
        // string that takes the event name.
        if (event.getType() == StadiumEvent.TYPE_CONCERT) {
            stringArray = context.getResources().getStringArray(R.array.stadium_event_persona_concert);
        } else {
            stringArray = context.getResources().getStringArray(R.array.stadium_event_persona_movies);
        }
        String persoBody = RandomExtension.getRandomElementOfList(Arrays.asList(stringArray));
        persoBody = String.format(persoBody, event.getName());
        PersonaEngine_.getInstance_(context).addArbitraryFanMessage(persoBody);
    }

    /**
     * Add a feature to the stadium.
     * @param context context
     * @param feature feature to add
     * @return true if the feature was not already added
     */
    public boolean addNewFeature(Context context, StadiumFeature feature) {
        // Features are stored as ids. An id already present is refused and nothing is saved.
        List<Integer> listFeatures = getStadium(context).getListFeatures();
        if (!listFeatures.contains(feature.getId())) {
            listFeatures.add(feature.getId());
            // Only type 0 features change the stadium size, matched by decreaseSize on removal.
            if (feature.getType() == 0) { // extension
                getStadium(context).increaseSize();
            }
            saveStadium(context);
            return true;
        }
        return false;
    }

    /**
     * Remove feature.
     * @param context context
     * @param feature feature to remove
     */
    public void removeFeature(Context context, StadiumFeature feature) {
        // Integer.valueOf makes this remove(Object), deleting the id itself rather than the
        // element at that position.
        getStadium(context).getListFeatures().remove(Integer.valueOf(feature.getId()));
        if (feature.getType() == 0) { // extension
            getStadium(context).decreaseSize();
        }
        saveStadium(context);
    }

    /**
     * Add a new shop to the stadium.
     * @param context context
     * @param shop shop to add
     * @return true if added ; false is the item was already added
     */
    public boolean addNewShop(Context context, StadiumShop shop) {
        List<Integer> listShops = getStadium(context).getListShops();
        if (!listShops.contains(shop.getId())) {
            listShops.add(shop.getId());
            saveStadium(context);
            return true;
        }
        return false;
    }

    /**
     * Add a new event to the stadium.
     * @param context context
     * @param event element to add
     */
    public void addNewEvent(Context context, StadiumEvent event) {
        // Events are not checked for duplicates, so the id is appended on every call.
        getStadium(context).getListEvents().add(event.getId());
        getStadium(context).addNewEvent(event);
        saveStadium(context);
    }
}
