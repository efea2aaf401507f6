/*
 * AndroidAnnotations uses this subclass to inflate view_team_stats, bind the fields and click
 * listeners of TeamStatsView, and move its two annotated methods onto other threads. setTeam is
 * sent to BackgroundExecutor and updateUI is posted to a main-looper Handler. This lets the
 * parent's setTeam call updateUI from the worker thread while the views are still changed on the
 * main thread. Inflation runs once through onFinishInflate, called either by the framework or by a
 * build factory, and onViewChanged then fills the fields.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;

import hugo.weaving.DebugLog;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamStatsView_ extends TeamStatsView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public TeamStatsView_(Context context) {
        super(context);
        init_();
    }

    public TeamStatsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TeamStatsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TeamStatsView build(Context context, AttributeSet attrs, int defStyle) {
        TeamStatsView_ instance = new TeamStatsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // Set before inflating, so any later call skips a second inflation of the layout.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_team_stats, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration and restores the previous
        // notifier afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static TeamStatsView build(Context context, AttributeSet attrs) {
        TeamStatsView_ instance = new TeamStatsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TeamStatsView build(Context context) {
        TeamStatsView_ instance = new TeamStatsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        statsTitle = ((TextView) hasViews.findViewById(R.id.statsTitle));
        tradingLabel = ((TextView) hasViews.findViewById(R.id.tradingLabel));
        selectedBatterLabel = ((TextView) hasViews.findViewById(R.id.selectedBatterLabel));
        selectedPitcherLabel = ((TextView) hasViews.findViewById(R.id.selectedPitcherLabel));
        rankConference = ((TextView) hasViews.findViewById(R.id.rankConference));
        fansLabel = ((TextView) hasViews.findViewById(R.id.fansLabel));
        rankPercentage = ((TextView) hasViews.findViewById(R.id.rankPercentage));
        nextTeamStandingLabel = ((TextView) hasViews.findViewById(R.id.nextTeamStandingLabel));
        teamButtonsContainer = hasViews.findViewById(R.id.teamButtonsContainer);
        rankLabel = ((TextView) hasViews.findViewById(R.id.rankLabel));
        moneyLabel = ((TextView) hasViews.findViewById(R.id.moneyLabel));
        // Listeners are attached only when the layout has these ids. The money button is not kept
        // as a field; it is only wired to onMoreMoneyClick.
        if (fansLabel != null) {
            fansLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamStatsView_.this.onFansClick();
                }
            }
            );
        }
        View buyMoneyButton = hasViews.findViewById(R.id.buyMoneyButton);
        if (buyMoneyButton != null) {
            buyMoneyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamStatsView_.this.onMoreMoneyClick();
                }
            }
            );
        }
    }

    @Override
    @DebugLog
    public void updateUI() {
        // Always posted, even when called on the main thread, so the update runs on a later pass
        // of the loop rather than immediately.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeamStatsView_.super.updateUI();
            }
        }
        );
    }

    @Override
    @DebugLog
    public void setTeam(final Season season, final Team team) {
        // Runs the parent's setTeam on a background thread and returns at once, so the fields are
        // set later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeamStatsView_.super.setTeam(season, team);
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught-exception handler instead of being
                    // lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
