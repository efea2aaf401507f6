/*
 * Builds CoachAssistantView. It inflates view_coach_assistant into itself once and binds the four
 * job and player views by id. It also moves two base-class calls onto other threads:
 * transformBitmap runs its base work on BackgroundExecutor, and displayTransformedAvatar posts its
 * base work to the main looper, so a bitmap produced off the UI thread is shown on it. Make
 * instances through a build method or XML inflation, so that onFinishInflate runs and the fields
 * are bound before use.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoachAssistantView_ extends CoachAssistantView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only once, even
     * when both a build method and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Tied to the main looper, so posted runnables run on the UI thread whatever thread calls
     * displayTransformedAvatar.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public CoachAssistantView_(Context context) {
        super(context);
        init_();
    }

    public CoachAssistantView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CoachAssistantView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Construction in code gets no inflation callback, so each build calls onFinishInflate itself
     * to inflate the layout and bind the fields before returning.
     */
    public static CoachAssistantView build(Context context) {
        CoachAssistantView_ instance = new CoachAssistantView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_coach_assistant, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds to the current notifier, so this view's
        // own notifier is swapped in for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CoachAssistantView build(Context context, AttributeSet attrs) {
        CoachAssistantView_ instance = new CoachAssistantView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CoachAssistantView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CoachAssistantView_ instance = new CoachAssistantView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id names a TextView or ImageView in the layout; an id missing from
        // the layout leaves its field null.
        jobTitle = (TextView) hasViews.findViewById(R.id.jobTitle);
        playerTeam = (TextView) hasViews.findViewById(R.id.playerTeam);
        jobImage = (ImageView) hasViews.findViewById(R.id.jobImage);
        playerName = (TextView) hasViews.findViewById(R.id.playerName);
    }

    @Override
    public void displayTransformedAvatar(final Bitmap newBitmap) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CoachAssistantView_.super.displayTransformedAvatar(newBitmap);
            }
        });
    }

    @Override
    public void transformBitmap(final Drawable drawable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    CoachAssistantView_.super.transformBitmap(drawable);
                } catch (Throwable e) {
                    // A throwable from the background transform is handed to the default uncaught
                    // exception handler instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
