/*
 * Advances the current game in the background and mirrors it in one status-bar notification. A
 * Timer runs updateTimer every 7.5 seconds on its own thread; when a turn has run longer than
 * TURN_DURATION_MS, playCurrentTurn plays pitches until the turn changes or the game ends,
 * refreshes the notification and saves the game. The timer is cancelled when the game finishes,
 * when the service is destroyed, or on a StopGameServiceEvent, which also stops the service.
 */
package com.jalnotor.baseball.android.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.jalnotor.baseball.android.MainActivity_;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.StopGameServiceEvent;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.PersonaEngine;
import com.squareup.otto.Subscribe;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CurrentGameService extends BusService {

    /**
     * One fixed id makes every notify call replace the same notification instead of stacking new
     * ones.
     */
    private static final int GAME_NOTIFICATION_ID = 42;

    // Game stuff
    private Timer gameTimer;
    private NotificationManager notificationManager;

    /**
     * Milliseconds, used both as the first delay and as the period of the timer.
     */
    private static final int TIME_BETWEEN_TIMER_UPDATES = 7500;

    /**
     * Shared by every call of getCurrentlyRunningGameLabel, which must empty it after each use or
     * the next label would start with the previous one.
     */
    private static StringBuilder sb = new StringBuilder();

    /* Service methods */

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Initialize the timer
        gameTimer = new Timer();
        // TimerTask bodies run on the Timer's background thread, not the main thread, so
        // updateTimer and everything it calls run there.
        gameTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                updateTimer();
            }
        }, TIME_BETWEEN_TIMER_UPDATES, TIME_BETWEEN_TIMER_UPDATES);

        // Display notification
        if (dataContainer.currentGame != null && !dataContainer.currentGame.isFinished()) {
            displayNotification(notificationManager, this, getNotificationTitle(this, dataContainer.currentGame),
                    getCurrentlyRunningGameLabel(this, dataContainer.currentGame),
                    PersonaEngine.getStringToShareForGame(this, dataContainer.currentGame));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTimer();
    }

    protected void updateTimer() {
        // A turn is due when more than TURN_DURATION_MS milliseconds have passed since
        // currentTurnStartTime, for example a start 10,000 ms ago with a shorter duration.
        if (dataContainer.currentGame != null
                && (System.currentTimeMillis() - dataContainer.currentGame.currentTurnStartTime) > GameHelper.TURN_DURATION_MS) {

            playCurrentTurn();
        }
        else {
            stopTimer();
        }
    }

    private void playCurrentTurn() {
        // Play pitches until the turn changes or the game ends
        Game currentGame = dataContainer.currentGame;
        Game.GameTurn currentTurn = currentGame.currentTurn;
        // The turn is compared by reference: playNextPitch is called until it replaces
        // currentGame.currentTurn with another object or finishes the game.
        while (currentTurn == currentGame.currentTurn && !currentGame.isFinished()) {
            currentGame.playNextPitch(personaEngine);
        }

        displayNotificationForGame(notificationManager, this, currentGame);

        // The game is still saved after the timer is stopped, so the final state is persisted.
        if (currentGame.isFinished()) {
            stopTimer();
        }

        // Save the current game
        dataContainer.saveCurrentGame(dataContainer.currentGame);
    }

    /**
     * A finished game shows the end label as both the notification text and the shared text; a
     * running game shows the score and turn, and shares the persona engine's text.
     */
    public static void displayNotificationForGame(NotificationManager notificationManager, Context context,
            Game currentGame) {
        if (currentGame.isFinished()) {
            String message = getEndGameLabel(context, currentGame);
            displayNotification(notificationManager, context, getNotificationTitle(context, currentGame), message, message);
        }
        else {
            displayNotification(notificationManager, context, getNotificationTitle(context, currentGame),
                    getCurrentlyRunningGameLabel(context, currentGame),
                    PersonaEngine.getStringToShareForGame(context, currentGame));
        }
    }

    /**
     * For home 3 and visitor 2 the label is "3-2", then the localized "on" string, then the turn
     * and inning label.
     */
    private static String getCurrentlyRunningGameLabel(Context context, Game currentGame) {
        sb.append(currentGame.homeTeamScore);
        sb.append("-");
        sb.append(currentGame.visitorTeamScore);
        sb.append(context.getString(R.string._on_));
        sb.append(GameHelper.getCurrentTurnLabel(context, currentGame.currentTurn, currentGame.currentInning));

        String message = sb.toString();
        sb.setLength(0);

        return message;
    }

    private static String getEndGameLabel(Context context, Game currentGame) {
        Team winnerTeam = currentGame.getWinnerTeam();
        Team loserTeam = currentGame.getLoserTeam();

        // The winner's score is written first, for example 5 and 3 give "5-3", which fills the
        // third placeholder of the localized message after the two team names.
        String scoreLabel = "" + currentGame.getWinnerScore() + "-" + currentGame.getLoserScore();
        String message = context.getString(R.string.notification_game_finished_message);

        return String.format(message, winnerTeam.name, loserTeam.name, scoreLabel);
    }

    @Subscribe
    public void onStopGameService(StopGameServiceEvent event) {
        stopTimer();
        stopSelf();
    }

    /* Private methods */

    private synchronized void stopTimer() {
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer.purge();
            gameTimer = null;
        }
    }

    private static void displayNotification(NotificationManager notificationManager, Context context, String title,
            String message, String textToShare) {
        // Truncate message
        String shortMessage = message;
        // The collapsed text keeps 32 characters, so a 40-character message shows its first 32
        // followed by "...", while the expanded style below shows it in full.
        if (message.length() > 32) {
            shortMessage = message.substring(0, 32) + "...";
        }

        // Share Action
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);

        // A random request code keeps this share PendingIntent apart from earlier ones instead of
        // updating one that matches.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), shareIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Apply it to wear action
        NotificationCompat.WearableExtender wearableExtender =
                new NotificationCompat.WearableExtender().setBackground(getWearBackgroundBitmap(context))
                        .addAction(new NotificationCompat.Action(R.drawable.ic_action_share_wear,
                                context.getString(R.string.share), sharePendingIntent));

        // Build the notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification_icon)
                        .setContentTitle(title).setContentText(shortMessage)
                        .setColor(context.getResources().getColor(R.color.accent_color)).extend(wearableExtender);

        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.addAction(R.drawable.ic_action_share, context.getString(R.string.share), sharePendingIntent);

        // Go to activity if clicked
        Intent viewIntent = new Intent(context, MainActivity_.class);
        // NEW_TASK is needed to start an activity from outside one, and CLEAR_TOP reuses an
        // existing MainActivity_ instead of stacking another; the boolean extra is passed on to
        // it.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        viewIntent.putExtra("INTENT_LAUNCH_GAME", true);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier view PendingIntent with
        // this one.
        PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0, viewIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(viewPendingIntent);

        // Display the notification
        notificationManager.notify(GAME_NOTIFICATION_ID, builder.build());
    }

    private static Bitmap getWearBackgroundBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.wear_bg);
    }

    private static String getNotificationTitle(Context context, Game game) {
        // Gives "home vs visitor", built from the team names and the localized separator.
        return game.getHomeTeam().name + context.getString(R.string._vs_) + game.getVisitorTeam().name;
    }
}
