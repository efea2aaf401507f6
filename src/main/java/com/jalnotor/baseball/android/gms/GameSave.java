/*
 * Bundles one player's progress into a Serializable object: the player, their season, the season's
 * game days, persona messages, player cards, coaching job and coaching staff. The no-argument
 * constructor leaves only the default empty lists. The full constructor looks up each game-day id
 * of the season through the DataContainer. It then takes the container's persona-message and
 * player-card lists by reference, so the save and the container share those same list objects.
 */
package com.jalnotor.baseball.android.gms;

import android.content.Context;

import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.tools.DataContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameSave implements Serializable {

    /**
     * A fixed serial version keeps saves written earlier readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -1039839491253141995L;

    public Player player;
    public Season season;
    public List<GameDay> listGameDays = new ArrayList<>();
    public List<PersonaMessage> listPersonaMessages = new ArrayList<>();
    public List<Integer> listPlayerCards;
    public UserRanking playerJob;
    public ArrayList<UserRanking> listCoachingStaff = new ArrayList<>();

    public GameSave() {}


    public GameSave(Context context, Player player, Season season, DataContainer dataContainer) {
        this.player = player;
        this.season = season;

        // Gamedays are fetched through the DataContainer from the season's ids
        for (String gameDayId : season.listGamedayIds) {
            // Game days keep the order of season.listGamedayIds, and each lookup result is added
            // as returned.
            GameDay gameDay = dataContainer.getGameDayById(gameDayId);
            listGameDays.add(gameDay);
        }

        // This sets the flag on the caller's player object itself before it is stored in the save.
        player.isConnected = true;

        this.listPersonaMessages = dataContainer.listPersonaMessages;

        this.listPlayerCards = dataContainer.listPlayerCards;

        this.playerJob = dataContainer.getPlayerCoachingJob(context);

        this.listCoachingStaff = dataContainer.getListCoachingStaff(context);
    }

}
