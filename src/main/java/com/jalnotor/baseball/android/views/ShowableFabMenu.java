/*
 * A floating action menu that slides down by 300 pixels and back with a 200 ms animation,
 * remembering whether it was last asked to hide.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class ShowableFabMenu extends FloatingActionsMenu {

    private static final int ANIMATION_DURATION = 200;

    /**
     * Set as soon as hide or show is called rather than when the animation ends, so isHidden
     * reports the requested state.
     */
    private boolean mIsHidden = false;

    public ShowableFabMenu(Context context) {
        super(context);
    }

    public ShowableFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowableFabMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show() {
        // A menu set to GONE elsewhere is made visible first, because sliding it back alone would
        // leave it unseen.
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        mIsHidden = false;

        animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(0);
    }

    public void hide() {
        mIsHidden = true;

        // The view keeps its visibility; it only leaves the screen if a 300-pixel offset is enough
        // to clear it.
        animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(300);
    }

    public boolean isHidden() {
        return mIsHidden;
    }
}
