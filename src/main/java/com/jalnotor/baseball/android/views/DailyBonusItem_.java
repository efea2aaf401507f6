/*
 * Builds DailyBonusItem. It inflates view_daily_bonus_item into itself once, binds the title and
 * description, and then runs afterViews so that a bonus set earlier gets shown. build calls
 * onFinishInflate directly, which is why DailyBonusCard can call setDailyBonus on a newly built
 * item and see it filled in at once.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyBonusItem_ extends DailyBonusItem implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call, such as one from the framework after
     * build, does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyBonusItem_(Context context) {
        super(context);
        init_();
    }

    public DailyBonusItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyBonusItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static DailyBonusItem build(Context context) {
        DailyBonusItem_ instance = new DailyBonusItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_daily_bonus_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This item's notifier is made current just long enough for the static register call to
        // add this view to it; then the previous notifier returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DailyBonusItem build(Context context, AttributeSet attrs) {
        DailyBonusItem_ instance = new DailyBonusItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyBonusItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyBonusItem_ instance = new DailyBonusItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bonusTitle = (TextView) hasViews.findViewById(R.id.bonusTitle);
        bonusDescription = (TextView) hasViews.findViewById(R.id.bonusDescription);
        // afterViews must follow both bindings, since updateBonusUi writes to both fields.
        afterViews();
    }
}
