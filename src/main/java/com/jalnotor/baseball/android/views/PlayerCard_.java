/*
 * A subclass of PlayerCard that inflates the view_player_card layout into itself and then fills
 * PlayerCard's view fields by id. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and then notifies, which runs
 * onViewChanged to look up the views and wire the trade button. The static build methods construct
 * an instance and call onFinishInflate directly, for views created from code rather than from XML.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerCard_
        extends PlayerCard
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added only once, whether the call comes from build,
     * from the framework after XML inflation, or both.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayerCard_(Context context) {
        super(context);
        init_();
    }

    public PlayerCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayerCard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PlayerCard build(Context context, AttributeSet attrs, int defStyleAttr) {
        PlayerCard_ instance = new PlayerCard_(context, attrs, defStyleAttr);
        // Views built in code never receive onFinishInflate from the framework, so it is called
        // here to inflate the layout and bind the fields before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_player_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it, then restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PlayerCard build(Context context, AttributeSet attrs) {
        PlayerCard_ instance = new PlayerCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PlayerCard build(Context context) {
        PlayerCard_ instance = new PlayerCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleLabel = ((TextView) hasViews.findViewById(R.id.titleLabel));
        gamesCountLabel = ((TextView) hasViews.findViewById(R.id.gamesCountLabel));
        teamLabel = ((TextView) hasViews.findViewById(R.id.teamLabel));
        enrolValidateButton = hasViews.findViewById(R.id.enrolValidateButton);
        specialityLabel = ((TextView) hasViews.findViewById(R.id.specialityLabel));
        moralLabel = ((TextView) hasViews.findViewById(R.id.moralLabel));
        energyLabel = ((TextView) hasViews.findViewById(R.id.energyLabel));
        trainingButton = hasViews.findViewById(R.id.trainingButton);
        playerIcon = ((ImageView) hasViews.findViewById(R.id.playerIcon));
        nameLabel = ((TextView) hasViews.findViewById(R.id.nameLabel));
        tradeValidateButton = hasViews.findViewById(R.id.tradeValidateButton);
        // A layout without a tradeValidateButton yields null here, so the listener is only
        // attached when the view exists; a click forwards to onTradeClick.
        if (tradeValidateButton != null) {
            tradeValidateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerCard_.this.onTradeClick();
                }
            });
        }
    }

}
