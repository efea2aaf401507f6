/*
 * Draws a gauge that setProgress and setProgressText feed: each setter stores its value and calls
 * invalidate, and onDraw then rebuilds the bounds from the current size on every pass. onDraw
 * draws the grey track, then the progress arc over it, then the text. One Paint draws both arcs,
 * so its colour is set again before each one.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnotor.baseball.android.R;
import com.jalnotor.helpers.android.UIHelper;

/**
 * A 270 degree gauge: the grey track, the accent coloured part for the progress (0 to 100,
 * larger values fill it) and the text in the middle.
 */
public class ArcProgress extends View {

    /**
     * Android measures angles clockwise from the right, so the arc starts at the lower left and
     * ends at the lower right (135 + 270 = 405, that is 45 degrees), leaving the 90 degree gap
     * centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * A translucent black, with alpha 0x1F out of 0xFF, so the track takes on the background it is
     * drawn over.
     */
    private final int trackColor = 0x1F000000;
    private final int progressColor;

    private int progress = 0;
    private String progressText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressColor = getResources().getColor(R.color.accent_color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(UIHelper.convertDpToPixel(6f, context));
        textPaint.setColor(progressColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIHelper.convertDpToPixel(18f, context));
    }

    public void setProgress(int progress) {
        // For example, -5 is stored as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are inset by half its width to keep the
        // round caps inside the view.
        float inset = arcPaint.getStrokeWidth() / 2f;
        // This is the largest centred square: a 200 x 100 view gives a size of 100, left 50 and
        // top 0.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        arcPaint.setColor(trackColor);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(progressColor);
        // For example, a progress of 50 sweeps 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, arcPaint);

        // The ascent is negative and the descent positive, so this moves the baseline down until
        // the text's middle is on the centre; an ascent of -14 and a descent of 4 put it 5 px
        // below centerY.
        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progressText, arcBounds.centerX(), textY, textPaint);
    }
}
