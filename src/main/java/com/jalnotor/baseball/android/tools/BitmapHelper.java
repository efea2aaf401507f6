package com.jalnotor.baseball.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public abstract class BitmapHelper {

    /**
     * Scales the red, green and blue parts by factor and keeps the alpha; 0.85f gives a color 15%
     * darker.
     */
    public static int darker(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.max((int) (Color.red(color) * factor), 0),
                Math.max((int) (Color.green(color) * factor), 0),
                Math.max((int) (Color.blue(color) * factor), 0));
    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic size (at least 1 x 1). Always a new
     * one: a transformation may recycle what it gets, and a BitmapDrawable's own bitmap is shared.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * @param colorCode color such as "#A71930"
     */
    public static Drawable getColoredDrawable(Context context, int drawableRes, String colorCode) {
        return getColoredDrawable(context, drawableRes, colorCode, true);
    }

    public static Drawable getColoredDrawable(Context context, int drawableRes, int colorRes) {
        return getColoredDrawable(context, drawableRes, ContextCompat.getColor(context, colorRes), true);
    }

    /**
     * @param mutate true calls mutate() first, so the tint stays off other users of the same
     *               drawable resource; the callers pass false for one drawable they set on
     *               several views at once
     */
    public static Drawable getColoredDrawable(Context context, int drawableRes, String colorCode, boolean mutate) {
        return getColoredDrawable(context, drawableRes, Color.parseColor(colorCode), mutate);
    }

    private static Drawable getColoredDrawable(Context context, int drawableRes, int color, boolean mutate) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (mutate) {
            drawable = drawable.mutate();
        }
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }
}
