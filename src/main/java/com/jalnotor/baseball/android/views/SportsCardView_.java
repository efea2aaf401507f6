/*
 * A subclass of SportsCardView that inflates view_sports_card into itself, binds the six view
 * fields, attaches the validate and rarity click listeners, and then calls afterViews.
 * Constructors register the instance with a per-instance notifier. onFinishInflate inflates the
 * layout once and notifies, which drives onViewChanged. The build methods run the same path for
 * cards made in code, so a card passed later to setCard draws at once.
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

public final class SportsCardView_
        extends SportsCardView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SportsCardView_(Context context) {
        super(context);
        init_();
    }

    public SportsCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SportsCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SportsCardView build(Context context) {
        SportsCardView_ instance = new SportsCardView_(context);
        // Called by hand because views made in code never get onFinishInflate from the framework,
        // and the fields must be bound before setCard is used.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), com.jalnotor.baseball.android.R.layout.view_sports_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier for the static registration, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SportsCardView build(Context context, AttributeSet attrs) {
        SportsCardView_ instance = new SportsCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SportsCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SportsCardView_ instance = new SportsCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardNumber = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.cardNumber));
        validateButton = hasViews.findViewById(com.jalnotor.baseball.android.R.id.validateButton);
        cardBonus = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.cardBonus));
        cardImage = ((ImageView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.cardImage));
        cardRarityImage = ((ImageView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.cardRarityImage));
        cardName = ((TextView) hasViews.findViewById(com.jalnotor.baseball.android.R.id.cardName));
        // Each listener is only attached when its view is present in the layout.
        if (validateButton != null) {
            validateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SportsCardView_.this.onValidateClick();
                }
            });
        }
        if (cardRarityImage != null) {
            cardRarityImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SportsCardView_.this.onRarityClick();
                }
            });
        }
        // Runs last, once every field and listener is in place, so updateUi can use all the views;
        // it only redraws if setCard already stored a card.
        afterViews();
    }

}
