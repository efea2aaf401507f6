/*
 * Text helpers for English ordinal suffixes, a game adjective chosen from a string-array resource
 * by score margin, reading an asset into a string, and fixed three-decimal formatting. The
 * adjective thresholds differ when the application reports basket mode.
 */
package com.jalnotor.baseball.android.tools;

import android.content.Context;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class StringUtils {
    /**
     * Return printable representation of ordinal for a number.
     * @param number ordinal to compute
     * @return string of the ordinal
     */
    public static String getOrdinalFor(int number) {
        int lastDigit = number % 10;
        int lastTwoDigits = number % 100;
        String suffix;
        // Values ending in 11 to 13 take "th" whatever their last digit, e.g. 112 gives
        // lastTwoDigits 12 and returns "112th", while 22 returns "22nd".
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            return number + "th";
        }
        switch(lastDigit) {
            case 1:
                suffix = "st";
                break;
            case 2:
                suffix = "nd";
                break;
            case 3:
                suffix = "rd";
                break;
            default:
                suffix = "th";
        }
        return number + suffix;
    }


    /**
     * Return adjective describing a game from the score difference.
     */
    public static String getAdjectiveForScore(Context context, int score, int opponentScore) {
        final String[] adjectives = context.getResources().getStringArray(R.array.game_adjectives);

        // The absolute difference makes the argument order irrelevant, and thresholds are tested
        // in ascending order so the first match wins. For example, a non-basket 5 to 2 game gives
        // delta 3, which fails the checks at 1 and 2 and returns adjectives[3].
        int delta = Math.abs(score - opponentScore);
        if (BaseballApplication.isBasketApplication()) {
            if (delta <= 3) {
                return adjectives[1];
            }
            if (delta <= 7) {
                return adjectives[0];
            }
            if (delta <= 12) {
                return adjectives[3];
            }
            if (delta <= 20) {
                return adjectives[4];
            }
            if (delta <= 25) {
                return adjectives[2];
            }
        } else {
            if (delta <= 1) {
                return adjectives[1];
            }
            if (delta <= 2) {
                return adjectives[0];
            }
            if (delta <= 4) {
                return adjectives[3];
            }
            if (delta <= 6) {
                return adjectives[4];
            }
            if (delta <= 10) {
                return adjectives[2];
            }
        }
        // Reached when the margin exceeds the last threshold, which is 25 in basket mode and 10
        // otherwise, so the resource array needs at least six entries.
        return adjectives[5];
    }

    /**
     * Reads the asset as UTF-8 text, one char at a time.
     */
    public static String getStringFromAssets(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        Reader reader = new InputStreamReader(is, "UTF-8");
        StringBuilder buf = new StringBuilder();
        int ch;
        // Reader.read returns -1 at end of input; each decoded char is appended one at a time.
        while ((ch = reader.read()) != -1) {
            buf.append((char) ch);
        }
        String result = buf.toString();
        is.close();
        return result;
    }

    public static String formatPct(double pct) {
        // String.format uses the default locale, so 0.5 becomes "0.500" or "0,500" depending on
        // the device.
        return String.format("%.3f", pct);
    }
}
