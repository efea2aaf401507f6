package com.jalnotor.helpers.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class TaskHelper {

    /**
     * Opens the system chooser to share a plain text.
     */
    public static void shareTask(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens this app's page in the store app, to rate it.
     */
    public static void marketplaceTask(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
