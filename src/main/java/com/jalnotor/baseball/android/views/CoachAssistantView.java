/*
 * Shows one coaching-staff slot as a card with the job's title and icon, plus either the user's
 * name and avatar or, when the slot is empty, an invitation text that reports taps to the host.
 * setCoach fills the card. When the user has an avatar address, loadImage fetches it with
 * ImageManager, transformBitmap processes it off the UI thread, and displayTransformedAvatar puts
 * it into jobImage on the UI thread, replacing the job icon.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.interfaces.ICoachingStaffListener;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.UIHelper;
import com.google.android.gms.common.images.ImageManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_coach_assistant)
public class CoachAssistantView extends LinearLayout {

    /**
     * Job index from the last setCoach call, passed to the host when an empty card is tapped.
     */
    private             int job;
    @ViewById TextView playerName;
    @ViewById TextView playerTeam;
    @ViewById TextView jobTitle;
    @ViewById ImageView jobImage;


    public CoachAssistantView(final Context context) {
        super(context);
    }

    public CoachAssistantView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CoachAssistantView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the given user in the given coaching job, or an invitation card when there is no user.
     *
     * @param user
     * @param jobId
     * @param color
     */
    public void setCoach(UserRanking user, int jobId, int color) {
        job = jobId;
        // Tints the job icon with the given color; the tint is cleared when an avatar arrives.
        jobImage.setColorFilter(color);

        if (user == null) {
            playerName.setVisibility(GONE);
            playerTeam.setText(R.string.coaching_staff_invite_friend);
        } else {
            playerName.setVisibility(VISIBLE);
            playerName.setText(user.getUserName());
            playerTeam.setVisibility(GONE);

            // The avatar loads asynchronously, so it replaces the job icon set below only when it
            // arrives; an absent or empty address keeps the icon.
            if (!Strings.isNullOrEmpty(user.userAvatar)) {
                loadImage(user);
            }
        }

        // jobId indexes the coaching_staff_job string array, so it must be within that array's
        // bounds. Job 0 shows the profile icon; other jobs show the loading icon when
        // BaseballApplication.isBasketApplication() is true, and otherwise the hitter for 1 and
        // the pitcher for 2, while any other id keeps the current image.
        jobTitle.setText(getContext().getResources().getStringArray(R.array.coaching_staff_job)[jobId]);
        if (jobId == 0) {
            jobImage.setImageResource(R.drawable.profile);
        } else {
            if (BaseballApplication.isBasketApplication()) {
                jobImage.setImageResource(R.drawable.loading_icon);
            } else {
                if (jobId == 1) {
                    jobImage.setImageResource(R.drawable.hitter);
                } else if (jobId == 2) {
                    jobImage.setImageResource(R.drawable.pitcher);
                }
            }
        }

        if (user == null) {
            // Only an empty card gets a tap handler; the host must implement
            // ICoachingStaffListener, and any exception from the cast or the callback is caught
            // and printed.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        ((ICoachingStaffListener) getContext()).onCoachCardClick(view, CoachAssistantView.this.job);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    protected void loadImage(UserRanking user) {
        ImageManager manager = ImageManager.create(getContext());
        manager.loadImage(new ImageManager.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(Uri uri, Drawable drawable, boolean b) {
                // Clears the job tint so the photo is not colored.
                jobImage.clearColorFilter();
                transformBitmap(drawable);
            }
        }, Uri.parse(user.userAvatar));
    }

    @Background
    protected void transformBitmap(Drawable drawable) {
        // Runs on a background thread through @Background: it converts the drawable to a bitmap
        // and passes it through RoundedTransformation before handing it on for display.
        Bitmap bitmap = BitmapHelper.drawableToBitmap(drawable);
        RoundedTransformation transformation = new RoundedTransformation(256, 0);
        Bitmap newBitmap = transformation.transform(bitmap);

        displayTransformedAvatar(newBitmap);
    }

    @UiThread
    protected void displayTransformedAvatar(Bitmap newBitmap) {
        // Runs on the UI thread through @UiThread, since view changes must happen there; the
        // avatar is sized to a 72dp square, centered horizontally.
        jobImage.setImageBitmap(newBitmap);
        int width = (int) UIHelper.convertDpToPixel(72, getContext());
        LayoutParams param = new LayoutParams(width, width);
        param.gravity =  Gravity.CENTER_HORIZONTAL;

        jobImage.setLayoutParams(param);
    }
}
