/*
 * A subclass of PlayerDetailsHeader that inflates view_player_details_header into itself and binds
 * its four TextView fields by id. Constructors register the instance with a per-instance notifier.
 * onFinishInflate inflates the layout once and then notifies, and onViewChanged assigns the
 * fields. Callers should create the view through the static build methods or XML, so that updateUI
 * finds its fields set.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerDetailsHeader_
        extends PlayerDetailsHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate runs both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayerDetailsHeader_(Context context) {
        super(context);
        init_();
    }

    public PlayerDetailsHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayerDetailsHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PlayerDetailsHeader build(Context context) {
        PlayerDetailsHeader_ instance = new PlayerDetailsHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), com.jalnotor.baseball.android.R.layout.view_player_details_header, this);
            // Notifying after inflate is what triggers onViewChanged; until this call the TextView
            // fields are still null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, including repeats that skip inflation, so the parent's
        // handling still happens.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily swaps the static current notifier so registration lands on this instance's
        // notifier, then restores it right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PlayerDetailsHeader build(Context context, AttributeSet attrs) {
        PlayerDetailsHeader_ instance = new PlayerDetailsHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PlayerDetailsHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        PlayerDetailsHeader_ instance = new PlayerDetailsHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        playerFeaturedStats = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.playerFeaturedStats));
        playerName = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.playerName));
        playerTitle = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.playerTitle));
        playerType = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.playerType));
    }

}
