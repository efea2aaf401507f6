/*
 * Holds the persona content lists: fan and interview samples, commentators and journalists,
 * regular, playoff and end summaries, stats and in-game result samples, the string list listFans
 * and PersonaBillySample introductions. No list is initialised here, so each stays null until
 * assigned.
 */
package com.jalnotor.baseball.android.persona;

import com.jalnotor.baseball.android.persona.billy.PersonaBillySample;

import java.util.List;

public class PersonaData {

    public List<PersonaInterviewSample> listMessagesFan;
    public List<PersonaInterviewSample> listMessagesInterview;
    public List<PersonaCommentator> listCommentators;
    public List<PersonaCommentator> listJournalists;

    public List<PersonaSummarySample> listMessagesSummary;
    public List<PersonaSummarySample> listMessagesPlayoffsSummary;
    public List<PersonaSummarySample> listMessagesEndSummary;
    public List<PersonaSummarySample> listMessagesPlayoffsEndSummary;

    public List<PersonaStatsSample> listStats;
    public List<PersonaStatsSample> listInGameResults;

    public List<String> listFans;

    public List<PersonaBillySample> listBillyIntroductions;
}
