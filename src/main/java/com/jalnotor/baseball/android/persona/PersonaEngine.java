/*
 * Builds the text messages that persona characters post around a game: interviews, fan reactions,
 * analytics notes, start and end summaries, a homerun reaction and an introduction to the featured
 * article. It also builds advice strings and share texts. The instance methods use personaData,
 * which several public methods load on first use from a JSON asset. That load also initializes
 * billyEngine and picks the sport-specific personaGenerator that fills interview, fan and
 * analytics text. The static methods use only Android string resources, StatsEngine and the game,
 * never the loaded data.
 */
package com.jalnotor.baseball.android.persona;

import android.content.Context;
import android.util.Log;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine.ADVICE_IMPORTANCE;
import com.jalnotor.baseball.android.persona.StatsEngine.ADVICE_TYPES;
import com.jalnotor.baseball.android.persona.billy.BillyArticle;
import com.jalnotor.baseball.android.persona.billy.BillyEngine;
import com.jalnotor.baseball.android.persona.billy.PersonaBillySample;
import com.jalnotor.baseball.android.persona.implementations.PersonaBaseballGenerator;
import com.jalnotor.baseball.android.persona.implementations.PersonaBasketGenerator;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.StringUtils;
import com.jalnotor.helpers.android.RandomExtension;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Manage the Persona feature of the game: persona messages, game analytics, advice and share texts.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PersonaEngine {
    /**
     * Filled by the annotations framework; PersonaEngine_.init_ sets it to the application context
     * before any method runs.
     */
    @RootContext
    Context context;

    /**
     * Set up inside loadPersonaData, and its last featured player decides whether the article
     * introduction is appended to the game messages.
     */
    private BillyEngine billyEngine = new BillyEngine();
    private static final int MESSAGES_COUNT = 10;

    /**
     * Stays null until loadPersonaData parses the asset, so public entry points test it to trigger
     * the lazy load.
     */
    private PersonaData personaData;
    /**
     * Chosen once in loadPersonaData and used for all sport-specific interview, fan and analytics
     * wording.
     */
    private IPersonaEngineGenerator personaGenerator;

    /**
     * Reads and parses the asset first, then initializes billyEngine, then picks the generator; if
     * reading throws IOException the trace is printed and the fields keep their previous values.
     */
    protected void loadPersonaData() {
        try {
            String personaDataAsJson = StringUtils.getStringFromAssets(context, "data/persona.json");
            Gson gson = new Gson();
            personaData = gson.fromJson(personaDataAsJson, PersonaData.class);

            billyEngine.init(context);

            // Set the implementation according to the currentApplication
            if (BaseballApplication.isBasketApplication()) {
                personaGenerator = new PersonaBasketGenerator(personaData);
            } else {
                personaGenerator = new PersonaBaseballGenerator(personaData);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Generate persona messages from interviews, fans and analytics
     * @return the list of messages
     */
    public List<PersonaMessage> getPersonaMessagesForGame(Game game, boolean isPlayoffs) {
        // Lazy load, so the first call pays for reading and parsing the asset.
        if(this.personaData == null)
            this.loadPersonaData();

        List<PersonaMessage> listPersonaMessages = new ArrayList<PersonaMessage>();

        //Calculate commentaries count
        int interviewsCount = 2;
        // These counts are passed as the count argument to the generator.
        int fansCount = 3;

        //Add interviews messages
        PersonaCommentator interviewer = personaData.listJournalists.get(0);
        // The first journalist in the data is the interviewer here and is reused for the article
        // introduction below.
        addPersonaInterviews(game, listPersonaMessages, interviewer, this.personaData.listMessagesInterview, interviewsCount);

        // Fan and analytics messages need the game's teams, so without a game only the interview
        // step and the article introduction remain, and the interview step adds nothing for a null
        // game.
        if(game != null) {
            addFanMessage(game, listPersonaMessages, this.personaData.listMessagesFan, fansCount);

            addAnalyticsMessage(game, listPersonaMessages);

            // Called twice; each call draws its own random stats sample, so the two may use the
            // same template, and either may add nothing when the generator returns null.
            addAnalyticsMessage(game, listPersonaMessages);
        }

        // Only the interview, fan and analytics messages are mixed; the end summary and article
        // introduction are added afterwards, so they always come last, summary first.
        Collections.shuffle(listPersonaMessages);

        // End Summary
        if(game != null) {
            PersonaMessage endSummaryMessage = this.getEndSummaryForGame(game, isPlayoffs);
            listPersonaMessages.add(endSummaryMessage);
        }

        // Billy message
        if(billyEngine.getLastFeaturedPlayer() != null) {
            // Added whenever a featured player exists, even when game is null.
            listPersonaMessages.add(this.getMessageForBillyArticle(billyEngine.getLastFeaturedPlayer(), interviewer));
        }

        return listPersonaMessages;
    }

    /**
     * Add a new message from Analytics to the message list
     * @param game currentGame
     * @param listPersonaMessages
     */
    private void addAnalyticsMessage(Game game, List<PersonaMessage> listPersonaMessages) {

        // The player's team is looked up from the team stored in DataContainer.
        Team playerTeam = game.getPlayerTeam(DataContainer_.getInstance_(context).player.team);

        PersonaStatsSample randomSample = RandomExtension.getRandomElementOfList(personaData.listStats);
        String content = randomSample.message;

        // The generator fills the sport-specific parts of the template; a null result means no
        // analytics message is added.
        content = personaGenerator.addAnalyticsMessage(game, playerTeam, content);

        if(content != null) {
            // TEAM is replaced after the generator runs, so generator output may also contain the
            // placeholder.
            content = content.replace("TEAM", playerTeam.getTeamCompleteName(context));
            PersonaMessage message = new PersonaMessage(PersonaSample.ANALYTICS_ID, "Jenny", content);
            listPersonaMessages.add(message);
        }
    }

    /**
     * Add persona interviews to the message list
     * @param game currentGame
     * @param listPersonaMessages
     * @param listSamples interviews sample list
     * @param count number of messages to add
     */
    private void addPersonaInterviews(Game game, List<PersonaMessage> listPersonaMessages, PersonaCommentator interviewer, List<PersonaInterviewSample> listSamples, int count) {
        if(game != null) {
            // The generator receives a copy, so changes it makes to the list never reach
            // personaData.listMessagesInterview.
            List<PersonaInterviewSample> listSamplesTmp = new ArrayList<PersonaInterviewSample>(listSamples);

            Team winnerTeam = game.getWinnerTeam();
            Team loserTeam = game.getLoserTeam();

            personaGenerator.addPersonaInterview(context, listPersonaMessages, interviewer, count, listSamplesTmp, winnerTeam, loserTeam);
        }
    }

    /**
     * Add a new message from Fan to the message list
     * @param game currentGame
     * @param listPersonaMessages
     * @param listSamples fan sample list
     * @param count number of messages to add
     */
    private void addFanMessage(Game game, List<PersonaMessage> listPersonaMessages, List<PersonaInterviewSample> listSamples, int count) {
        Team playerTeam = game.getPlayerTeam(DataContainer_.getInstance_(context).player.team);
        Team noPlayerTeam = game.getNonPlayerTeam(DataContainer_.getInstance_(context).player.team);
        // Win or loss is judged by comparing the winner's id with the player team's id.
        boolean isWin = game.getWinnerTeam().id.equals(playerTeam.id);

        List<PersonaInterviewSample> listContextualSamples = new ArrayList<PersonaInterviewSample>();
        // Keeps a sample flagged fromWinner only after a win and one flagged fromLoser only after
        // a loss; a sample with both flags is kept either way, one with neither is never kept, and
        // null entries are skipped.
        for (PersonaInterviewSample singleSample : listSamples) {
            if (singleSample == null) continue;

            if ((singleSample.fromWinner && isWin) || (singleSample.fromLoser && !isWin))
                listContextualSamples.add(singleSample);
        }

        String coachName = playerTeam.coachName;

        personaGenerator.addFanMessage(context, game, listPersonaMessages, listContextualSamples, playerTeam, noPlayerTeam, coachName, count);
    }

    /**
     * Generate a message from Persona to start the game
     */
    public PersonaMessage getStartingSummaryForGame(Game game, boolean isPlayoffs) {

        if(this.personaData == null)
            this.loadPersonaData();

        PersonaSummarySample randomSample;
        // Playoff games draw from their own summary list.
        if(isPlayoffs)
            randomSample = RandomExtension.getRandomElementOfList(personaData.listMessagesPlayoffsSummary);
        else
            randomSample = RandomExtension.getRandomElementOfList(personaData.listMessagesSummary);

        // Choose a persona commentator
        PersonaCommentator commentator = RandomExtension.getRandomElementOfList(personaData.listCommentators);
        // Needs at least two commentators when the first pick is at index 0; if the first pick is
        // index 0 the second is index 1, otherwise it is index 0 (a pick at index 2 pairs with
        // index 0).
        PersonaCommentator secondCommentator;
        if(personaData.listCommentators.indexOf(commentator) == 0) {
            secondCommentator = personaData.listCommentators.get(1);
        } else {
            secondCommentator = personaData.listCommentators.get(0);
        }

        String content = randomSample.message;
        // The template's two format arguments are home then visitor. CONFERENCE2 must be replaced
        // before CONFERENCE, because CONFERENCE is a prefix of CONFERENCE2 and would otherwise
        // leave a stray "2".
        content = String.format(content, game.getHomeTeam().getTeamCompleteName(context), game.getVisitorTeam().getTeamCompleteName(context));
        content = content.replace("CONFERENCE2", game.getVisitorTeam().conference.toString());
        content = content.replace("CONFERENCE", game.getHomeTeam().conference.toString());
        content = content.replace("COMMENTATOR2", secondCommentator.name);
        // The sender id joins the commentator prefix and the commentator id, so id 3 gives "c3".
        return new PersonaMessage(PersonaSample.COMMENTATOR_ID + commentator.id, commentator.name, content);
    }

    /**
     * Does not load data itself; it is only reached from getPersonaMessagesForGame, which already
     * has.
     */
    private PersonaMessage getEndSummaryForGame(Game game, boolean isPlayoffs) {
        PersonaSummarySample randomSample;
        if(isPlayoffs)
            randomSample = RandomExtension.getRandomElementOfList(personaData.listMessagesPlayoffsEndSummary);
        else
            randomSample = RandomExtension.getRandomElementOfList(personaData.listMessagesEndSummary);

        // Choose a persona commentator
        PersonaCommentator commentator = RandomExtension.getRandomElementOfList(personaData.listCommentators);
        // Always winner first, so a 3-5 home loss reads "5-3".
        String score = game.getWinnerScore() + "-" + game.getLoserScore();

        PersonaMessage message = new PersonaMessage(PersonaSample.COMMENTATOR_ID + commentator.id, commentator.name, randomSample.message);
        // ADJSCORE is replaced before SCORE because SCORE is contained in ADJSCORE.
        message.content = String.format(
                message.content,
                game.getWinnerTeam().getTeamCompleteName(context),
                game.getLoserTeam().getTeamCompleteName(context)
        )
            .replace("ADJSCORE", StringUtils.getAdjectiveForScore(context, game.getWinnerScore(), game.getLoserScore()))
            .replace("SCORE", score);

        return message;
    }

    /**
     * Generate a message from Persona to start a new season
     */
    public PersonaMessage getNewSeasonMessage(Context context) {
        if(this.personaData == null)
            this.loadPersonaData();

        // Choose a persona commentator
        PersonaCommentator commentator = RandomExtension.getRandomElementOfList(personaData.listCommentators);

        // Uses the context parameter, not the injected field, to read the opening-day string.
        return new PersonaMessage(PersonaSample.COMMENTATOR_ID + commentator.id, commentator.name, context.getString(R.string.persona_opening_day));
    }

    /**
     * Generate a message from Persona to introduce the Billy's Article
     */
    private PersonaMessage getMessageForBillyArticle(BaseballPlayer lastFeaturedPlayer, PersonaCommentator interviewer) {

        PersonaBillySample randomSample = RandomExtension.getRandomElementOfList(personaData.listBillyIntroductions);

        // The template's single format argument is the featured player's name.
        return new PersonaMessage(PersonaSample.JOURNALIST_ID, interviewer.name, String.format(randomSample.message, lastFeaturedPlayer.name));
    }

    public BillyArticle getArticleAboutGame(Context context, Game game) {
        // Loading here also ensures billyEngine has been initialized before it is asked for an
        // article.
        if(this.personaData == null)
            this.loadPersonaData();

        return billyEngine.getArticleAboutGame(context, game);
    }

    /**
     * Static and independent of persona data; the template takes the batter name then the pitcher
     * name.
     */
    public static PersonaMessage getMessageForPlayersOfWeek(Context context, String batterOfWeekName, String pitcherOfWeekName) {
        String content = String.format(context.getString(R.string.persona_week_players), batterOfWeekName, pitcherOfWeekName);
        return new PersonaMessage(PersonaSample.ANALYTICS_ID, "Jenny", content);
    }

    public void createInGameMessage(Game game, BaseballBatter currentBatter, BaseballPitcher currentPitcher, GameHelper.HitResult result) {
        // On a homerun, a commentator sometimes reacts
        if(personaData != null && result == GameHelper.HitResult.Homerun && RandomExtension.nextInt(0, 100) > 70) {
            PersonaCommentator commentator = RandomExtension.getRandomElementOfList(personaData.listCommentators);
            String content = RandomExtension.getRandomElementOfList(personaData.listInGameResults).message;
            content = content.replace("BATTER", currentBatter.name);
            content = content.replace("PITCHER", currentPitcher.name);
            // TEAM2 is replaced before TEAM for the same prefix reason; the visitor fills TEAM2
            // and the home team fills TEAM.
            content = content.replace("TEAM2", game.getVisitorTeam().getTeamCompleteName(context));
            content = content.replace("TEAM", game.getHomeTeam().getTeamCompleteName(context));

            // Unlike the end summary, this is home score then visitor score, whoever leads.
            String score = game.homeTeamScore + "-" + game.visitorTeamScore;

            content = content.replace("SCORE", score);

            PersonaMessage message = new PersonaMessage(PersonaSample.COMMENTATOR_ID + commentator.id, commentator.name, content);

            // The message is appended to the shared DataContainer list rather than returned.
            DataContainer_.getInstance_(context).listPersonaMessages.add(message);
        }
    }

    public void addArbitraryFanMessage(String message) {
        if(this.personaData == null)
            this.loadPersonaData();

        // Each call picks the sender name at random from the fan names.
        PersonaMessage personaMessage = new PersonaMessage(PersonaSample.FAN_ID, RandomExtension.getRandomElementOfList(this.personaData.listFans), message);
        DataContainer_.getInstance_(context).listPersonaMessages.add(personaMessage);
    }


    /**
     * Maps each advice type to its string resource; COACHING and any other value fall to the
     * coaching advice.
     */
    public static String getAdviceForTeam(Context context, Team team) {
        // Get most important advice
        ADVICE_TYPES mostImportantAdvice = getAdviceType(team);

        String advice;
        if(mostImportantAdvice == StatsEngine.ADVICE_TYPES.AVG)
            advice = context.getString(R.string.advice_avg);
        else if(mostImportantAdvice == StatsEngine.ADVICE_TYPES.ERA)
            advice = context.getString(R.string.advice_era);
        else if(mostImportantAdvice == StatsEngine.ADVICE_TYPES.SLG)
            advice = context.getString(R.string.advice_slg);
        else
            advice = context.getString(R.string.advice_coaching);

        return advice;
    }

    /**
     * A lower ordinal counts as more urgent. HIGH batting urgency returns AVG at once. Otherwise
     * pitching, then slugging, replace the choice only when strictly lower, so ties keep the
     * earlier check. For example, batting ordinal 2, pitching 1 and slugging 1 yields ERA. If the
     * final level is OPTIMIZATION, the advice becomes COACHING.
     */
    public static ADVICE_TYPES getAdviceType(Team team) {
        ADVICE_TYPES mostImportantAdvice = ADVICE_TYPES.AVG;

        ADVICE_IMPORTANCE highestPriorityAdvice;
        highestPriorityAdvice = StatsEngine.getBattingTeamLevel(team);

        Log.d("BS", "Avg importance " + highestPriorityAdvice);

        if(highestPriorityAdvice != StatsEngine.ADVICE_IMPORTANCE.HIGH) {
            ADVICE_IMPORTANCE eraImportance = StatsEngine.getPitchingTeamLevel(team);
            if(eraImportance.ordinal() < highestPriorityAdvice.ordinal()) {
                highestPriorityAdvice = eraImportance;
                mostImportantAdvice = ADVICE_TYPES.ERA;
            }

            ADVICE_IMPORTANCE slgImportance = StatsEngine.getSluggingTeamLevel(team);
            if(slgImportance.ordinal() < highestPriorityAdvice.ordinal()) {
                highestPriorityAdvice = slgImportance;
                mostImportantAdvice = ADVICE_TYPES.SLG;
            }

            if(highestPriorityAdvice == StatsEngine.ADVICE_IMPORTANCE.OPTIMIZATION) {
                mostImportantAdvice = ADVICE_TYPES.COACHING;
            }
        }

        return mostImportantAdvice;
    }

    public static String getStringToShareForGame(Context context, Game currentGame) {
        // The inning is given as an ordinal string for the share text.
        String inning = StringUtils.getOrdinalFor(currentGame.currentInning);

        String textToShare;
        // A tied game lists home then visitor. Otherwise the leading team comes first and the
        // trailing team second.
        if(currentGame.homeTeamScore == currentGame.visitorTeamScore) {
            String score = currentGame.homeTeamScore + "-" + currentGame.visitorTeamScore;

            textToShare = context.getString(
                    R.string.share_game_tied,
                    currentGame.getHomeTeam().getTeamCompleteName(context),
                    currentGame.getVisitorTeam().getTeamCompleteName(context),
                    score,
                    inning
            );
        } else {
            // Mid-game, the leading team is the one getWinnerTeam returns, and its score comes
            // first in the text.
            Team teamWinning = currentGame.getWinnerTeam();
            Team teamLosing = currentGame.getLoserTeam();
            String score = currentGame.getWinnerScore() + "-" + currentGame.getLoserScore();

            textToShare = context.getString(R.string.share_current_gamescore, teamWinning.getTeamCompleteName(context), teamLosing.getTeamCompleteName(context), score, inning);
        }

        return textToShare;
    }
}
