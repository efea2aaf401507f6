/*
 * Subclass of LoadingScreen that does the wiring its annotations ask for. Construction loads the
 * rolling animation and registers this view as a view-changed listener. onFinishInflate then
 * inflates the layout into the view itself and fills the two view fields through onViewChanged.
 * The static build methods construct the view and call onFinishInflate at once, so a view made in
 * code is fully bound when it is returned.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingScreen_ extends LoadingScreen implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice, because onFinishInflate is reached from build and also from
   * the framework after inflation from XML.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


  public LoadingScreen_(Context context) {
    super(context);
    init_();
  }

  public LoadingScreen_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static LoadingScreen build(Context context) {
    LoadingScreen_ instance = new LoadingScreen_(context);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Inflates the layout only once, then binds the views.
   */
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_loading_screen, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The static notifier is swapped in only while this view registers, and the previous one is
    // put back afterwards. That way the listener lands on this instance's own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    rollingBallAnimation = AnimationUtils.loadAnimation(getContext() , R.anim.rolling_ball);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static LoadingScreen build(Context context, AttributeSet attrs) {
    LoadingScreen_ instance = new LoadingScreen_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    loadingText = (TextView) hasViews.findViewById(R.id.loadingText);
    loadingImage = (ImageView) hasViews.findViewById(R.id.loadingImage);
  }

}
