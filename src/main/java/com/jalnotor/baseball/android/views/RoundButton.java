/*
 * Draws a TextView as a filled circle and hides it either by sliding it down or by shrinking it.
 * The hidden flag holds the last request: each call sets it at once, not when its animation ends.
 * The slide pair leaves the visibility alone, while the scale pair switches between VISIBLE and
 * GONE, so show does not bring back a button that hideWithScale left GONE at zero scale.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Round floating action button: its word on the colour setFabColor gives. hide and show slide it
 * below the screen edge and back; the scale variants also change its visibility.
 */
public class RoundButton extends TextView {

    private boolean hidden = false;

    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFabColor(int color) {
        // The oval fills the view's bounds, so it is a circle only when the view is square.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void hide() {
        hidden = true;
        // The button moves down by its height plus its bottom margin, for example 56 + 16 = 72 px;
        // the margin counts only with margin layout params.
        int bottomMargin = 0;
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
        }
        animate().translationY(getHeight() + bottomMargin);
    }

    public void show() {
        hidden = false;
        animate().translationY(0);
    }

    public void showWithScale() {
        hidden = false;
        // Scaling starts from zero, so the button grows from nothing even after a slide hide.
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(View.VISIBLE);
        animate().scaleX(1f).scaleY(1f);
    }

    public void hideWithScale() {
        hidden = true;
        // GONE is set only when the shrink ends, so the button stays visible while it shrinks.
        animate().scaleX(0f).scaleY(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }
}
