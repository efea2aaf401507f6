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
     * @param baseGlobalMessage Commentator of the interview.
     * @param homeTeam Home Team of the game.
     * @param awayTeam Away Team of the game.
     * @param listMessages List of messages to add the new generated interview.
     * @param intGlobalSampleId Global message Id.
     * @param personaData Interview samples to pick from.
     */
    void addPersonaInterview(Context context, List<PersonaMessage> listMessages,
                               PersonaCommentator baseGlobalMessage,
                               int intGlobalSampleId, List<PersonaInterviewSample> personaData,
                               Team homeTeam, Team awayTeam);

    /**
     * Add a fan message about a game.
     * @param context base context of the application for getting the resources.
     * @param baseResult Game the message is about.
     * @param listMessages List of messages to add the new generated message.
     * @param pData Fan message samples to pick from.
     */
    void addFanMessage(Context context, Game baseResult, List<PersonaMessage> listMessages,
                         List<PersonaInterviewSample> pData,
                         Team selfTeam, Team opponentTeam,
                         String fanAlias, int index);

    /**
     * Build an analytics message for a specific Team.
     * @param summaryMessage Message we want to personalise.
     * @param gameResult Game Result that is used for matching.
     * @param matchingTeam Team that we want to match.
     * @return the generated message.
     */
    String addAnalyticsMessage(Game gameResult, Team matchingTeam,
                                     String summaryMessage);

}
