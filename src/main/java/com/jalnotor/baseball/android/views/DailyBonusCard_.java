/*
 * Builds DailyBonusCard and supplies what its annotations ask for. It inflates view_daily_bonus
 * into itself once, binds the three views and takes dataContainer from
 * DataContainer_.getInstance_. It also routes calls across threads: updateTimerLabel and
 * inflateBonusViews are posted to the main looper, which lets the Timer thread call
 * updateTimerLabel, and displayBonus runs on BackgroundExecutor. The overrides keep the base
 * signatures, so calls made from inside DailyBonusCard take the same routes.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer_;

import hugo.weaving.DebugLog;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyBonusCard_ extends DailyBonusCard implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to one time when both a build method and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public DailyBonusCard_(Context context) {
        super(context);
        init_();
    }

    public DailyBonusCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyBonusCard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Construction in code skips the inflation callback, so build calls onFinishInflate to inflate
     * and bind before it returns.
     */
    public static DailyBonusCard build(Context context) {
        DailyBonusCard_ instance = new DailyBonusCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_daily_bonus, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds to whichever notifier is current, so this card's notifier
        // is swapped in around it and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in the constructor, so dataContainer is already in place when initCard reads it.
        dataContainer = DataContainer_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DailyBonusCard build(Context context, AttributeSet attrs) {
        DailyBonusCard_ instance = new DailyBonusCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyBonusCard build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyBonusCard_ instance = new DailyBonusCard_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These stay null until inflation binds them; updateTimerLabel and inflateBonusViews
        // depend on bonusLabel and bonusContainer being set.
        bonusLabel = (TextView) hasViews.findViewById(R.id.bonusLabel);
        bonusContainer = (LinearLayout) hasViews.findViewById(R.id.bonusContainer);
        cardBonusTitle = (TextView) hasViews.findViewById(R.id.cardBonusTitle);
    }

    @Override
    public void updateTimerLabel() {
        // Posting to the main looper queues each Timer tick behind other UI work, so the label is
        // always changed on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DailyBonusCard_.super.updateTimerLabel();
            }
        });
    }

    @Override
    @DebugLog
    public void inflateBonusViews() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DailyBonusCard_.super.inflateBonusViews();
            }
        });
    }

    @Override
    @DebugLog
    public void displayBonus(final Team playerTeam) {
        // Filtering runs off the UI thread; any throwable goes to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    DailyBonusCard_.super.displayBonus(playerTeam);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
