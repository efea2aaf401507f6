package com.jalnotor.baseball.android.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.jalnotor.baseball.android.MainActivity_;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.helpers.android.RandomExtension;

public final class NotificationHelper {

    /**
     * Fixed id, so cancelNotification can remove a notification that was posted with it.
     */
    public static final int TRADE_NOTIFICATION_ID = 1003;

    private NotificationHelper() {
    }

    public static void displayNotification(Context context, String title, String body) {
        // A random id makes each call post a separate notification instead of replacing an earlier
        // one. Two calls can still draw the same id.
        int notificationId = RandomExtension.sNextInt(Integer.MAX_VALUE);
        displayNotification(context, title, body, notificationId, MainActivity_.class);
    }

    /**
     * Create/update a notification.
     * @param context app context
     * @param title notification title
     * @param body notification body
     * @param notificationId id of the notification
     * @param activityToLaunch activity to launch on click
     */
    public static void displayNotification(Context context, String title, String body,
                                           int notificationId, Class<? extends BaseballActivity> activityToLaunch) {

        // Auto-cancel dismisses the notification when it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setColor(ContextCompat.getColor(context, R.color.accent_color))
                        .setAutoCancel(true)
                        .setContentText(body);

        // Notification.CATEGORY_SOCIAL exists from API 21, so it is only set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setCategory(Notification.CATEGORY_SOCIAL);
        }

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, activityToLaunch);

        // The stack builder object will contain an artificial back stack for the started Activity
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(activityToLaunch);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Every notification built here uses request code 0, so matching intents share one
        // PendingIntent. FLAG_UPDATE_CURRENT keeps that one and updates its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Removes only the notification posted with TRADE_NOTIFICATION_ID; ones posted with random ids
     * stay.
     */
    public static void cancelNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(TRADE_NOTIFICATION_ID);
    }
}
