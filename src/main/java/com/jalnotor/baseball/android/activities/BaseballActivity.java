/*
 * Abstract parent of the app's activities. It gives them the injected event bus and DataContainer,
 * plus shared helpers for the action bar, system bar colors, orientation locking, toasts,
 * navigation, sharing, circular reveal animations and analytics. onCreate tints both system bars
 * and, on Lollipop and later, colors the status bar from the player's team. The init*Actionbar
 * methods each replace mActionBarBackgroundDrawable, and setActionBarDrawableOpacity later changes
 * the alpha of whichever drawable was set last.
 */
package com.jalnotor.baseball.android.activities;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.EventBusManager;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.views.SystemBarTintManager;
import com.jalnotor.helpers.android.TaskHelper;
import com.jalnotor.helpers.android.UIHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Parent of every application activities
 */
@EActivity
public abstract class BaseballActivity extends AppCompatActivity {

    @Bean
    protected EventBusManager bus;

    @Bean
    protected DataContainer dataContainer;

    protected static final String PREFS_CURRENT_GAME = "PREFS_CURRENT_GAME";
    protected Gson gson = new Gson();

    /**
     * Holds the action bar background most recently set by an init method. It is null until one of
     * them runs.
     */
    public Drawable mActionBarBackgroundDrawable;

    public SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tintManager = new SystemBarTintManager(this);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintEnabled(true);
        // Both the status bar and the navigation bar get a transparent tint.
        tintManager.setTintColor(getResources().getColor(android.R.color.transparent));


        // The team color must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // this throws. Without a player or team, the status bar keeps its default color.
        if (dataContainer.player != null && dataContainer.player.team != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                changeStatusBarLollipop(Color.parseColor(dataContainer.player.team.color));
    }

    @UiThread
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public    void changeStatusBarLollipop(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar uses a darker shade of the team color, computed by
            // BitmapHelper.darker with factor 0.85.
            int darker = BitmapHelper.darker(color, 0.85f);

            getWindow().setStatusBarColor(darker);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The Up arrow behaves like Back, so it returns to the previous activity on the stack.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @AfterViews
    public void initActionbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @UiThread
    public void setActionbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @UiThread
    public void setActionbarTitle(int title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Centralized method to set the correct orientation of the screen regarding the rotation
     * used when starting the activity.
     */
    @UiThread
    public void lockCurrentOrientation() {

        int currentOrientation = getRequestedOrientation();

        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Pins the orientation that matches the current display rotation: 0 maps to portrait, 90
        // to landscape, 180 to reverse portrait, and any other value, such as 270, to reverse
        // landscape.
        switch (rotation) {
            case Surface.ROTATION_0:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                //supported only in SDK 9
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                //supported only in SDK 9
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        setRequestedOrientation(currentOrientation);
    }

    @UiThread
    public void unlockForcedOrientation() {
        // Undoes lockCurrentOrientation and lets the system choose the orientation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The action bar starts fully transparent. It only becomes visible when
     * setActionBarDrawableOpacity raises the alpha.
     */
    protected void initTransparentActionbar() {
        mActionBarBackgroundDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        mActionBarBackgroundDrawable.setAlpha(0);

        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);

        final Drawable.Callback drawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                getSupportActionBar().setBackgroundDrawable(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };

        // drawable callback for devices older than JellyBean MR1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The callback re-sets the drawable on the action bar each time it invalidates itself,
            // so later alpha changes are drawn on these older versions.
            mActionBarBackgroundDrawable.setCallback(drawableCallback);
        }

        mActionBarBackgroundDrawable.setAlpha(0);
    }

    protected void initCustomTransparentActionBar() {
        // Uses the app accent color as the default for the transparent action bar.
        initCustomTransparentActionBar(getResources().getColor(R.color.accent_color));
    }

    public void initCustomTransparentActionBar(int color) {
        // The given color starts at alpha 0, so the bar is invisible until
        // setActionBarDrawableOpacity is called.
        mActionBarBackgroundDrawable = new ColorDrawable(color);
        mActionBarBackgroundDrawable.setAlpha(0);

        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);

        final Drawable.Callback drawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                getSupportActionBar().setBackgroundDrawable(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };

        // drawable callback for devices older than JellyBean MR1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(drawableCallback);
        }
    }

    @UiThread
    public void initTeamColorActionbar(String colorHex) {
        // The hex string goes through Color.parseColor, so it must be a valid color string or this
        // throws.
        mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor(colorHex));

        getSupportActionBar().setBackgroundDrawable(null);
        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
    }

    public void initTeamColorActionbar(int colorId) {
        // colorId is a color resource id, not a color value.
        mActionBarBackgroundDrawable = new ColorDrawable(getResources().getColor(colorId));
        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
    }

    public void setActionBarDrawableOpacity(int opacity) {
        // opacity uses the Drawable alpha range, 0 to 255. The call does nothing if no init method
        // has run yet.
        if (mActionBarBackgroundDrawable != null) {
            mActionBarBackgroundDrawable.setAlpha(opacity);
        }
    }

    @UiThread
    protected void toastInUIThread(String text) {
        UIHelper.toast(this, text);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void enableTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();

            // Translucent navigation bar, except in landscape
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // The navigation bar is made translucent only outside landscape. The status bar is
                // made translucent in every orientation.
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            // Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void navigateToPlayerDetails(String teamId, String id) {
        // Player and team ids are passed as extras under "INTENT_PLAYER_ID" and "INTENT_TEAM_ID".
        // This opens without a scene transition, unlike team details.
        Intent intent = PlayerDetailsActivity_.intent(this).get();
        intent.putExtra("INTENT_PLAYER_ID", id);
        intent.putExtra("INTENT_TEAM_ID", teamId);

        startActivity(intent);
    }

    public void navigateToTeamDetails(Team clickedTeam) {
        Intent intent = TeamDetailsActivity_.intent(this).get();
        intent.putExtra("INTENT_TEAM_ID", clickedTeam.id);
        startActivityWithTransition(intent);
    }

    public void shareTask(String title, String content) {
        String shareSignature = getString(R.string.share_signature);

        // The shared text is the content with the app's share signature appended.
        TaskHelper.shareTask(this, title, content + shareSignature);
    }


    /**
     * Returns a color resource id, not a color value. Each band includes its lower bound: 80 and
     * above is top, 65 gives energy_high, 20 gives low, and anything below 20, including
     * negatives, gives bottom.
     */
    public int getEnergyLevelColor(int value) {

        int result;

        if (value >= 80) {
            result = R.color.energy_top;
        } else if (value >= 60) {
            result = R.color.energy_high;
        } else if (value >= 40) {
            result = R.color.energy_medium;
        } else if (value >= 20) {
            result = R.color.energy_low;
        } else {
            result = R.color.energy_bottom;
        }

        return result;
    }

    @UiThread
    public void toastInUiThread(int stringId) {
        // Resolves the string resource, then delegates to the String overload.
        toastInUiThread(getString(stringId));
    }

    @UiThread
    public void toastInUiThread(String text) {
        UIHelper.toast(this, text);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealWithCircularView(View myView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the final radius for the clipping circle
            float finalRadius = Math.max(myView.getWidth(), myView.getHeight()) * 2f;

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, 0, 0, 0, finalRadius);

            anim.setDuration(500L);
            anim.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealWithCircularViewFromMiddle(View myView) {
        // Uses a default duration of 750 ms.
        revealWithCircularViewFromMiddle(myView, 750);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealWithCircularViewFromMiddle(View myView, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any exception from building or starting the animator is printed and the view is left
            // as it is.
            try {
                // get the center for the clipping circle
                int cx = myView.getWidth() / 2;
                int cy = myView.getHeight() / 2;

                // get the final radius for the clipping circle
                float finalRadius = Math.max(myView.getWidth(), myView.getHeight()) * 2f;

                // create the animator for this view (the start radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

                anim.setDuration(duration);
                anim.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startActivityWithTransition(Intent intent) {
        if (isLollipop()) {
            // On Lollipop and later, the activity starts with a scene transition. Earlier versions
            // start it plainly.
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void logContentView(String name) {
        // Logs only when Fabric has been initialized, since a Fabric failure at startup is caught
        // and the app carries on without it.
        if(Fabric.isInitialized()) {
            Answers.getInstance()
                    .logContentView(new ContentViewEvent()
                            .putContentId(name)
                            .putContentName(name)
                            .putContentType("screen"));
        }
    }

    public boolean isBasketApp() {
        // Checks the package name each time rather than reading the static flag, so the result
        // holds even before application onCreate finishes.
        return BaseballApplication.isBasketApplication(this);
    }
}
