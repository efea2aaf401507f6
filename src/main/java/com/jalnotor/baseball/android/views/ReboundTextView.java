/*
 * A TextView that grows slightly while pressed and springs back on release, driven by a Rebound
 * spring. Touch events set the spring's target to 0 or 0.75, and the listener maps the spring's
 * current value to a scale factor applied to both axes. Touch handling is then passed on unchanged
 * to TextView.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class ReboundTextView extends TextView {

    /**
     * Each view creates its own spring system, so the springs of separate views animate
     * independently.
     */
    private final BaseSpringSystem    springSystem   = SpringSystem.create();
    private final RoundSpringListener springListener = new RoundSpringListener();

    private Spring scaleSpring;

    public ReboundTextView(final Context context) {
        super(context);
        init();
    }

    public ReboundTextView(final Context context,
                           final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReboundTextView(final Context context,
                           final AttributeSet attrs,
                           final int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scaleSpring = springSystem.createSpring();
        scaleSpring.addListener(springListener);
    }

    private class RoundSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(final Spring spring) {
            // Maps 0 to scale 1 and 1 to scale 1.15. With the pressed target of 0.75, the view
            // heads to 1 + 0.75 × 0.15 = 1.1125.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(),
                                                                            0,
                                                                            1,
                                                                            1,
                                                                            1.15);

            setScaleX(mappedValue);
            setScaleY(mappedValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both release and cancel return the target to 0, so the view shrinks back even when the
        // gesture is cancelled. Move events leave the target as it is.
        if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scaleSpring.setEndValue(0);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scaleSpring.setEndValue(.75);
        }

        // The result from super is returned as is, so clicks and listeners behave as they would
        // for a plain TextView.
        return super.onTouchEvent(event);
    }
}
