/*
 * Basketball counterpart of the persona generator whose methods produce nothing: the fan and
 * interview methods neither add messages nor remove samples, the analytics method returns its
 * template unchanged, and the private fan-message builder returns null.
 */
package com.jalnotor.baseball.android.persona.implementations;

import android.content.Context;

import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.IPersonaEngineGenerator;
import com.jalnotor.baseball.android.persona.PersonaCommentator;
import com.jalnotor.baseball.android.persona.PersonaData;
import com.jalnotor.baseball.android.persona.PersonaInterviewSample;
import com.jalnotor.baseball.android.persona.PersonaMessage;

import java.util.List;

public class PersonaBasketGenerator implements IPersonaEngineGenerator {
    private PersonaData personaData;

    public PersonaBasketGenerator(PersonaData personaData) {
        this.personaData = personaData;
    }

    /* Implements IPersonaEngineGenerator */

    @Override
    public void addFanMessage(Context context, Game game, List<PersonaMessage> listPersonaMessages,
            List<PersonaInterviewSample> listContextualSamples, Team playerTeam, Team noPlayerTeam, String coachName,
            int count) {
    }

    /**
     * Unlike the baseball generator, this leaves listSamplesTmp exactly as passed, so the caller's
     * samples are not consumed.
     */
    @Override
    public void addPersonaInterview(Context context, List<PersonaMessage> listPersonaMessages,
            PersonaCommentator interviewer, int count, List<PersonaInterviewSample> listSamplesTmp, Team winnerTeam,
            Team loserTeam) {
    }

    @Override
    public String addAnalyticsMessage(Game game, Team playerTeam, String content) {
        // Placeholders such as PLAYER or AVG remain in the returned text because nothing is
        // replaced.
        return content;
    }

    /* Private methods */

    private PersonaMessage generateFanMessageForBasketball(Team playerTeam, List<BasketballPlayer> lineup,
            PersonaInterviewSample sample) {
        // Always yields null regardless of team, lineup or sample.
        return null;
    }
}
