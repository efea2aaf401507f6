/*
 * Turns random template samples into baseball fan messages, post-game interview lines and an
 * analytics sentence by replacing placeholder words (PLAYER2, PLAYER, COACH, TEAM2, TEAM,
 * HOMERUNS, AVG, HITS, RUNS, BAT) with names and statistics. addFanMessage and addPersonaInterview
 * each run count times: pick a random sample, fill its placeholders, append the message to the
 * caller's list and remove the sample from the caller's sample list, so one call never uses a
 * sample twice. addFanMessage leaves player choice to generateFanMessageForBaseball and only fills
 * coach and team names itself. Each longer token is always replaced before the shorter token that
 * is its prefix. addAnalyticsMessage fills a random batter's season figures, then counts that
 * batter's hits, runs and strikeouts in the current game.
 */
package com.jalnotor.baseball.android.persona.implementations;

import android.content.Context;

import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.game.GameHelper.HitResult;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.IPersonaEngineGenerator;
import com.jalnotor.baseball.android.persona.PersonaCommentator;
import com.jalnotor.baseball.android.persona.PersonaData;
import com.jalnotor.baseball.android.persona.PersonaInterviewSample;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.persona.PersonaSample.PERSONA_CONDITION;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PersonaBaseballGenerator implements IPersonaEngineGenerator {
    /**
     * Supplies the pool of fan names (listFans) from which each fan message draws its sender.
     */
    private PersonaData personaData;

    public PersonaBaseballGenerator(PersonaData personaData) {
        this.personaData = personaData;
    }

    @Override
    public void addFanMessage(Context context, Game game, List<PersonaMessage> listPersonaMessages,
            List<PersonaInterviewSample> listContextualSamples, Team playerTeam, Team noPlayerTeam, String coachName,
            int count) {
        PersonaMessage message;
        PersonaInterviewSample sample;

        // Computed once because every message uses the same team; subList is a view of the first
        // BATTING_LINEUP_COUNT batters and throws IndexOutOfBoundsException if the team has fewer
        // batters than that.
        List<BaseballBatter> lineup = playerTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
        for (int i = 0; i < count; i++) {
            sample = RandomExtension.getRandomElementOfList(listContextualSamples);
            message = generateFanMessageForBaseball(playerTeam, lineup, sample);

            // Replace coach
            message.content = message.content.replace("COACH", coachName.replace(" ", ""));

            // TEAM2 has to be replaced before TEAM because TEAM is a prefix of it; in the other
            // order TEAM2 would become the player team's name followed by "2".
            message.content = message.content.replace("TEAM2", noPlayerTeam.getTeamCompleteName(context));
            message.content = message.content.replace("TEAM", playerTeam.getTeamCompleteName(context));

            listPersonaMessages.add(message);
            // Removing the used sample mutates the caller's list, so later iterations and later
            // callers cannot draw it again.
            listContextualSamples.remove(sample);
        }
    }

    @Override
    public void addPersonaInterview(Context context, List<PersonaMessage> listPersonaMessages,
            PersonaCommentator interviewer, int count, List<PersonaInterviewSample> listSamplesTmp, Team winnerTeam,
            Team loserTeam) {
        // These locals live outside the loop, so a sample that matches no branch reuses the
        // players, coach and teams from the previous iteration; on the first one the winner is TEAM
        // and the loser TEAM2.
        PersonaInterviewSample sample;
        PersonaMessage message;
        BaseballPlayer player1 = null;
        BaseballPlayer player2 = null;

        List<BaseballBatter> listPlayerTmp;
        String coachName = null;
        Team team1 = winnerTeam;
        Team team2 = loserTeam;

        for (int i = 0; i < count; i++) {
            sample = RandomExtension.getRandomElementOfList(listSamplesTmp);
            // The sender id is "j" followed by the interviewer id, and the sample's template
            // becomes the message body that the replacements below rewrite.
            message = new PersonaMessage("j" + interviewer.id, interviewer.name, sample.message);

            // fromWinner is tested first, so a sample flagged both fromWinner and fromLoser is
            // handled as a winner-side sample.
            if (sample.fromWinner) {
                team1 = winnerTeam;
                team2 = loserTeam;

                // The none and coach conditions still pick a random lineup batter as player1, so a
                // PLAYER token in such a template is filled as well.
                if (sample.condition == PERSONA_CONDITION.batter || sample.condition == PERSONA_CONDITION.none || sample.condition == PERSONA_CONDITION.coach) {
                    listPlayerTmp = winnerTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
                    player1 = RandomExtension.getRandomElementOfList(listPlayerTmp);
                }
                else if (sample.condition == PERSONA_CONDITION.pitcher) {
                    // A pitcher condition always means the first entry of the team's pitcher list.
                    player1 = winnerTeam.listPitchers.get(0);
                }

                if (sample.condition2 == PERSONA_CONDITION.batter || sample.condition2 == PERSONA_CONDITION.none || sample.condition2 == PERSONA_CONDITION.coach) {
                    // fromTeammate takes the second player from the winner's own team; otherwise
                    // the second player comes from the loser.
                    if (sample.fromTeammate) {
                        listPlayerTmp = winnerTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
                    }
                    else {
                        listPlayerTmp = loserTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
                    }

                    player2 = RandomExtension.getRandomElementOfList(listPlayerTmp);
                }
                else if (sample.condition2 == PERSONA_CONDITION.pitcher) {
                    if (sample.fromTeammate) {
                        player2 = winnerTeam.listPitchers.get(0);
                    }
                    else {
                        player2 = loserTeam.listPitchers.get(0);
                    }
                }

                coachName = winnerTeam.coachName;
            }
            else if (sample.fromLoser) {
                team1 = loserTeam;
                team2 = winnerTeam;
                if (sample.condition == PERSONA_CONDITION.batter || sample.condition == PERSONA_CONDITION.none || sample.condition == PERSONA_CONDITION.coach) {
                    listPlayerTmp = loserTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
                    player1 = RandomExtension.getRandomElementOfList(listPlayerTmp);
                }
                else if (sample.condition == PERSONA_CONDITION.pitcher) {
                    player1 = loserTeam.listPitchers.get(0);
                }

                if (sample.condition2 == PERSONA_CONDITION.batter || sample.condition2 == PERSONA_CONDITION.none || sample.condition2 == PERSONA_CONDITION.coach) {
                    // Winner 
                    listPlayerTmp = winnerTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
                    player2 = RandomExtension.getRandomElementOfList(listPlayerTmp);
                }
                else if (sample.condition2 == PERSONA_CONDITION.pitcher) {
                    // Winner 
                    player2 = winnerTeam.listPitchers.get(0);
                }

                coachName = loserTeam.coachName;
            }

            // PLAYER2 is replaced before PLAYER for the same prefix reason as the team names; null
            // checks cover a first sample whose conditions match no branch.
            if (player2 != null) {
                message.content = message.content.replace("PLAYER2", player2.name);
            }
            if (player1 != null) {
                message.content = message.content.replace("PLAYER", player1.name);
            }
            if (coachName != null) {
                message.content = message.content.replace("COACH", coachName);
            }

            // team1 is the side the sample speaks for and team2 the opponent, so TEAM and TEAM2
            // swap when the sample comes from the loser.
            message.content = message.content.replace("TEAM2", team2.getTeamCompleteName(context));
            message.content = message.content.replace("TEAM", team1.getTeamCompleteName(context));

            listPersonaMessages.add(message);
            listSamplesTmp.remove(sample);
        }
    }

    /**
     * Picks a random lineup batter, then fills the template with that batter's season figures and
     * this game's tallies for the player team; the template may use any subset of the tokens.
     */
    @Override
    public String addAnalyticsMessage(Game game, Team playerTeam, String content) {
        List<BaseballBatter> lineup = playerTeam.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT);
        BaseballBatter batter = RandomExtension.getRandomElementOfList(lineup);

        // Complete the end of the message
        Map<Integer, ArrayList<GameHit>> hitResults = game.getPlayerGameHitResults(playerTeam);

        // Season home runs are rounded to a whole number and the average is printed with three
        // decimals, for example 0.2867 becomes "0.287" (the decimal separator follows the default
        // locale).
        String message = content.replace("PLAYER", batter.name)
                .replace("HOMERUNS", Long.toString(Math.round(batter.getSeasonHomeruns())))
                .replace("AVG", String.format("%.3f", batter.getSeasonAverage()));

        int strikeout;
        int run;
        int atBats;
        int hit;
        List<GameHit> gameHits;


        strikeout = 0;
        hit = 0;
        run = 0;

        // The hit results are grouped in lists under integer keys; every list is scanned and the
        // batter's entries are picked out by hitterId.
        for (Integer key : hitResults.keySet()) {

            gameHits = hitResults.get(key);
            for (GameHit gameHit : gameHits) {

                if (gameHit.hitterId.equals(batter.id)) {

                    // Single, Double, Triple and Homerun each count as one hit; Run and Strikeout
                    // have their own counters, and any other result is ignored.
                    if (gameHit.result == HitResult.Double || gameHit.result == HitResult.Single || gameHit.result == HitResult.Triple || gameHit.result == HitResult.Homerun) {
                        hit++;
                    }
                    else {
                        if (gameHit.result == HitResult.Run) {
                            run++;
                        }
                        else {
                            if (gameHit.result == HitResult.Strikeout) {
                                strikeout++;
                            }
                        }
                    }
                }
            }
        }

        // Only hits and strikeouts count as at-bats. Example: two singles, one strikeout and one
        // Run give hit 2, run 1, atBats 3.
        atBats = hit + strikeout;

        // With the example above, HITS becomes "2 for 3", RUNS becomes "1" followed by the
        // pluralized word run, and BAT becomes "3".
        return message.replace("HITS", Integer.toString(hit) + " for " + Integer.toString(atBats))
                .replace("RUNS", Integer.toString(run) + Strings.pluralize(" run", run))
                .replace("BAT", Integer.toString(atBats));
    }

    /**
     * Builds one fan message with sender id "f", a random fan name and the sample's template, with
     * PLAYER and PLAYER2 filled from the player's team.
     */
    private PersonaMessage generateFanMessageForBaseball(Team playerTeam, List<BaseballBatter> lineup,
            PersonaInterviewSample sample) {
        PersonaMessage message = new PersonaMessage("f", RandomExtension.getRandomElementOfList(personaData.listFans),
                sample.message);

        BaseballPlayer player1;
        BaseballPlayer player2;

        // A pitcher condition selects the first listed pitcher; every other condition, including
        // none and coach, draws a random lineup batter.
        if (sample.condition == PERSONA_CONDITION.pitcher) {
            player1 = playerTeam.listPitchers.get(0);
        }
        else {
            player1 = RandomExtension.getRandomElementOfList(lineup);
        }

        if (sample.condition2 == PERSONA_CONDITION.pitcher) {
            player2 = playerTeam.listPitchers.get(0);
        }
        else {
            // Drawn independently of player1, so both placeholders can name the same batter.
            player2 = RandomExtension.getRandomElementOfList(lineup);
        }

        if (player2 != null) {
            message.content = message.content.replace("PLAYER2", player2.name);
        }
        if (player1 != null) {
            message.content = message.content.replace("PLAYER", player1.name);
        }

        return message;
    }
}
