/*
 * Reacts to the daily bonus broadcast by showing one notification, with its title and message
 * taken from string resources.
 */
package com.jalnotor.baseball.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.tools.NotificationHelper;

/**
 * This receiver receives the daily bonus broadcast and displays a notification
 */
public class DailyBonusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not read, so any broadcast routed to this receiver
        // shows the same notification.
        NotificationHelper.displayNotification(context, context.getString(R.string.daily_bonus_notification_title),
                context.getString(R.string.daily_bonus_notification_message));
    }
}
