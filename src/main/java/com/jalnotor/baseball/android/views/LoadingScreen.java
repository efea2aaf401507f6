/*
 * A relative layout that shows a status message beside an image and starts a rolling animation on
 * that image. The view fields and the animation are filled in by the annotation framework before
 * startLoading can run.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EViewGroup(R.layout.view_loading_screen)
public class LoadingScreen extends RelativeLayout {

    @AnimationRes(R.anim.rolling_ball)
    Animation rollingBallAnimation;

    @ViewById
    ImageView loadingImage;

    @ViewById
    TextView loadingText;

    public LoadingScreen(Context context) {
        super(context);
    }

    public LoadingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs loadingText, loadingImage and rollingBallAnimation to be bound already, or these calls
     * throw a NullPointerException.
     */
    public void startLoading(String gameStartStringInfos) {
        loadingText.setText(gameStartStringInfos);
        loadingImage.startAnimation(rollingBallAnimation);
    }

}
