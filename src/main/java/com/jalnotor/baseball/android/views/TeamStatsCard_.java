/*
 * AndroidAnnotations uses this subclass to inflate view_team_stats_card and bind the fields of
 * TeamStatsCard. Each constructor registers the view with its own notifier. onFinishInflate
 * inflates once and fires that notifier, which calls onViewChanged to look up each view by id and
 * then run afterViews. The build factories call onFinishInflate themselves, because a card created
 * in code is never inflated by the framework.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamStatsCard_ extends TeamStatsCard implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so a second call, after build or from the framework, does not inflate
     * the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TeamStatsCard_(Context context) {
        super(context);
        init_();
    }

    public TeamStatsCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TeamStatsCard_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TeamStatsCard build(Context context) {
        TeamStatsCard_ instance = new TeamStatsCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_team_stats_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one
        // so any other view under construction keeps its notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static TeamStatsCard build(Context context, AttributeSet attrs) {
        TeamStatsCard_ instance = new TeamStatsCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TeamStatsCard build(Context context, AttributeSet attrs, int defStyle) {
        TeamStatsCard_ instance = new TeamStatsCard_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are null until this runs, and setStatsData relies on them.
        layoutRoot = ((ViewGroup) hasViews.findViewById(R.id.layoutRoot));
        rankingLabel = ((TextView) hasViews.findViewById(R.id.rankingLabel));
        statsTitle = ((TextView) hasViews.findViewById(R.id.statsTitle));
        statsImage = ((ImageView) hasViews.findViewById(R.id.statsImage));
        playerName = ((TextView) hasViews.findViewById(R.id.playerName));
        afterViews();
    }

}
