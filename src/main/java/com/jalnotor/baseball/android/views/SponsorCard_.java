/*
 * A subclass of SponsorCard that inflates view_sponsor_card into itself, binds the six TextView
 * fields by id and connects the sign button to onAddSponsorClick. Constructors register the
 * instance with its own notifier. onFinishInflate then inflates the layout once and notifies,
 * which calls onViewChanged. The static build methods do the same for cards created in code, so
 * setSponsor can be called as soon as build returns.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SponsorCard_
        extends SponsorCard
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and again
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SponsorCard_(Context context) {
        super(context);
        init_();
    }

    public SponsorCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SponsorCard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SponsorCard build(Context context) {
        SponsorCard_ instance = new SponsorCard_(context);
        // Called by hand because views created in code do not receive onFinishInflate from the
        // framework; without it the fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), com.jalnotor.baseball.android.R.layout.view_sponsor_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration reaches it, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SponsorCard build(Context context, AttributeSet attrs) {
        SponsorCard_ instance = new SponsorCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SponsorCard build(Context context, AttributeSet attrs, int defStyleAttr) {
        SponsorCard_ instance = new SponsorCard_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sponsorCompany = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.sponsorCompany));
        sponsorTitle = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.sponsorTitle));
        signContractButton = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.signContractButton));
        sponsorReward = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.sponsorReward));
        sponsorCondition = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.sponsorCondition));
        sponsorDescription = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.sponsorDescription));
        // The click listener is only set when the layout contains the button. The click is
        // forwarded to onAddSponsorClick, which picks the target activity from the context.
        if (signContractButton != null) {
            signContractButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SponsorCard_.this.onAddSponsorClick();
                }
            });
        }
    }

}
