package com.jalnotor.baseball.android.persona;

import android.content.Context;

import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.Team;

import java.util.List;

/**
 * Interface about Generating message for a Persona Engine Generator.
 */
public interface IPersonaEngineGenerator {

    /**
     * Add an interview message.
     * @param interviewer Commentator of the interview.
     * @param winnerTeam Winner team of the game.
     * @param loserTeam Loser team of the game.
     * @param listPersonaMessages List of messages to add the new generated interview.
     * @param count Number of messages to add.
     * @param listSamples Interview samples to pick from.
     */
    void addPersonaInterview(Context context, List<PersonaMessage> listPersonaMessages,
                               PersonaCommentator interviewer,
                               int count, List<PersonaInterviewSample> listSamples,
                               Team winnerTeam, Team loserTeam);

    /**
     * Add a fan message about a game.
     * @param context base context of the application for getting the resources.
     * @param game Game the message is about.
     * @param listPersonaMessages List of messages to add the new generated message.
     * @param listContextualSamples Fan message samples to pick from.
     */
    void addFanMessage(Context context, Game game, List<PersonaMessage> listPersonaMessages,
                         List<PersonaInterviewSample> listContextualSamples,
                         Team playerTeam, Team noPlayerTeam,
                         String coachName, int count);

    /**
     * Build an analytics message for a specific Team.
     * @param content Message we want to personalise.
     * @param game Game that is used for matching.
     * @param playerTeam Team that we want to match.
     * @return the generated message.
     */
    String addAnalyticsMessage(Game game, Team playerTeam,
                                     String content);

}
