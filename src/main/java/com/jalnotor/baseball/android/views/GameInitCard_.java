/*
 * Builds GameInitCard. It inflates view_game_init_card into itself once, binds the five question
 * views by id, and attaches the click handling that @Click asks for in the base class. Each of the
 * three answer views gets a listener that forwards to onQuestionAnswerClick, which picks the
 * answer from the view's id. The build methods call onFinishInflate, so updateUi and the listeners
 * find their fields set as soon as build returns.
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

public final class GameInitCard_ extends GameInitCard implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when both a build method and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameInitCard_(Context context) {
        super(context);
        init_();
    }

    public GameInitCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GameInitCard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates and binds a card made in code, since no
     * inflater calls it.
     */
    public static GameInitCard build(Context context) {
        GameInitCard_ instance = new GameInitCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_game_init_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call goes to whichever notifier is current, so this card's notifier
        // is put in place for it and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static GameInitCard build(Context context, AttributeSet attrs) {
        GameInitCard_ instance = new GameInitCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GameInitCard build(Context context, AttributeSet attrs, int defStyleAttr) {
        GameInitCard_ instance = new GameInitCard_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionFirstAnswer = (TextView) hasViews.findViewById(R.id.questionFirstAnswer);
        questionTitle = (TextView) hasViews.findViewById(R.id.questionTitle);
        questionText = (TextView) hasViews.findViewById(R.id.questionText);
        questionSecondAnswer = (TextView) hasViews.findViewById(R.id.questionSecondAnswer);
        questionThirdAnswer = (TextView) hasViews.findViewById(R.id.questionThirdAnswer);
        // Each listener is set only when its view exists in the layout; an answer view missing
        // from the layout just gets no listener.
        if (questionFirstAnswer != null) {
            questionFirstAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three answers share onQuestionAnswerClick, which tells them apart
                    // by view id.
                    GameInitCard_.this.onQuestionAnswerClick(view);
                }
            });
        }
        if (questionSecondAnswer != null) {
            questionSecondAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameInitCard_.this.onQuestionAnswerClick(view);
                }
            });
        }
        if (questionThirdAnswer != null) {
            questionThirdAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameInitCard_.this.onQuestionAnswerClick(view);
                }
            });
        }
    }
}
