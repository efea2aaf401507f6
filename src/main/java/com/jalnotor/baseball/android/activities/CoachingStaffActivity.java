/*
 * Shows the player's place in a coaching staff and lets them invite friends to staff jobs or send
 * a daily gift through Google Play Games requests. afterViews sets up the team-coloured action
 * bar, creates the GameHelper, and fills in the player-job header plus one card per staff job.
 * Cards call back onCoachCardClick, which sends a wish request. Sign-in is attempted in onStart
 * only when the player is flagged as connected and the network is up, and both request flows
 * return early when not signed in. Results arrive in onActivityResult, where a sent gift records
 * its timestamp and hides the gift button.
 */
package com.jalnotor.baseball.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.interfaces.ICoachingStaffListener;
import com.jalnotor.baseball.android.models.JobOffer;
import com.jalnotor.baseball.android.views.CoachAssistantView;
import com.jalnotor.baseball.android.views.CoachAssistantView_;
import com.jalnotor.baseball.android.views.RoundButton;
import com.jalnotor.helpers.android.NetworkHelper;
import com.jalnotor.helpers.android.UIHelper;
import com.jalnotor.helpers.android.views.ListenableScrollView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.GameRequest;
import com.google.example.games.basegameutils.GameHelper;
import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_coaching_staff)
public class CoachingStaffActivity extends BaseballActivity implements ICoachingStaffListener, GoogleApiClient.ConnectionCallbacks, ListenableScrollView.OnScrollChangedListener {

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell an invitation
     * result from a gift result; they must differ from each other.
     */
    private static final int REQUEST_INVITE_FRIEND = 1004;
    private static final int REQUEST_SEND_GIFT = 1005;

    @ViewById
    ListenableScrollView listenableScrollview;

    @ViewById
    ViewGroup container;

    @ViewById
    TextView nameLabel;

    @ViewById
    TextView jobTitleLabel;

    @ViewById
    ImageView headerImage;

    @ViewById
    RoundButton sendGiftButton;

    private GameHelper mGamesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isLollipop()) {
            Transition slideRight = TransitionInflater.from(this).inflateTransition(R.transition.slide_right);
            getWindow().setEnterTransition(slideRight);
        }

        // Requested before super.onCreate because window features must precede setting the content
        // view; the overlay lets content scroll under the fading action bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        setActionbarTitle(getString(R.string.coaching_staff_title));
        initTeamColorActionbar(dataContainer.player.team.color);

        sendGiftButton.setFabColor(Color.parseColor(dataContainer.player.team.color));

        // The helper must exist before the first onStart, which skips all of its sign-in setup
        // while mGamesHelper is null.
        initGameHelper();
        updatePlayerJobUi();
        updateCoachesUi();

        listenableScrollview.setOnScrollChangedListener(this);

        initCustomTransparentActionBar(Color.parseColor(dataContainer.player.team.color));

        // After 250 ms the action bar opacity is reset to 0; the timer runs on its own thread,
        // which cannot touch views, so the change is posted to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setActionBarDrawableOpacity(0);
                    }
                });
            }
        }, 250L);
    }

    @Override
    protected void onStart() {
        // initGameHelper starts with zero auto sign-in attempts and no connection on start; only
        // here, for a player flagged as connected and with network access, are up to 5 attempts
        // allowed and connection on start enabled before the helper's onStart runs.
        if (mGamesHelper != null && dataContainer.player != null && dataContainer.player.isConnected && NetworkHelper.isConnected(this)) {
            mGamesHelper.setMaxAutoSignInAttempts(5);
            mGamesHelper.setConnectOnStart(true);
            mGamesHelper.onStart(this);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper is stopped only while its client is connected, and any exception it throws is
        // printed rather than allowed to escape onStop.
        if (mGamesHelper != null && mGamesHelper.getApiClient().isConnected()) {
            try {
                mGamesHelper.onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_INVITE_FRIEND:
                if (resultCode == Activity.RESULT_OK) {
                    UIHelper.toast(this, getString(R.string.coaching_staff_invitation_success));
                }
                break;

            case REQUEST_SEND_GIFT:
                // RESULT_OK from the requests screen means the gift was sent; a cancelled screen
                // leaves the gift timestamp and button unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    onGiftSent();
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void updatePlayerJobUi() {
        UserRanking playerJob = dataContainer.getPlayerCoachingJob(this);
        if (playerJob != null) {
            // playerJob.job indexes the job title array, so it must lie within that array's range.
            String jobTitle = getResources().getStringArray(R.array.coaching_staff_job)[playerJob.job];
            jobTitleLabel.setText(getString(R.string.coaching_staff_player_job_label, jobTitle, playerJob.teamName));
            nameLabel.setText(R.string.coaching_staff_your_job);

            // A gift can be sent once every 24 hours
            if (playerJob.lastGiftSentTs + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, within int range; a last gift sent less
                // than that long ago leaves the button unrevealed.
                sendGiftButton.showWithScale();
            }
        } else {
            nameLabel.setText(R.string.coaching_staff_no_job);
        }
    }

    private void onGiftSent() {
        UIHelper.toast(this, getString(R.string.coaching_staff_gift_sent));

        // Recording the send time makes both this screen's button check and onSendGiftClick refuse
        // another gift for the next 24 hours.
        dataContainer.updateLastGiftTs(this);

        sendGiftButton.hideWithScale();
    }

    private void updateCoachesUi() {
        List<UserRanking> listCoachingStaff = dataContainer.getListCoachingStaff(this);

        int color = Color.parseColor(dataContainer.player.team.color);

        // One card is added for each job index 0, 1 and 2, in that order; a job that nobody holds
        // gets a null coach, which setCoach receives as is.
        for (int i = 0; i < 3; i++) {
            UserRanking coach = getCoachByJob(listCoachingStaff, i);

            CoachAssistantView assistantView = CoachAssistantView_.build(this);
            assistantView.setCoach(coach, i, color);
            container.addView(assistantView);
        }
    }

    /**
     * Linear search that returns the first ranking whose job matches, or null when none does; any
     * later duplicates for the same job are ignored.
     */
    private UserRanking getCoachByJob(List<UserRanking> listCoachingStaff, int job) {
        for (UserRanking ranking : listCoachingStaff) {
            if (ranking.job == job) {
                return ranking;
            }
        }
        return null;
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        int opacity = (int) (scrollY / 1.5);
        if (opacity > 255) {
            opacity = 255;
        } else if (opacity < 0) {
            opacity = 0;
        }

        // Uses the same 1.5-pixel scale as the coaching screen: scrollY 300 gives alpha 200, and
        // alpha is capped at 255 from scrollY 384. The status bar gets a new copy of the drawable
        // so it mirrors the fade.
        mActionBarBackgroundDrawable.setAlpha(opacity);
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }

    private void initGameHelper() {
        // Nothing connects until onStart opts in; after a successful sign-in the listener turns
        // connection on start back on.
        mGamesHelper = new GameHelper(this, 15);
        mGamesHelper.setMaxAutoSignInAttempts(0);
        mGamesHelper.enableDebugLog(false);

        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
            }

            @Override
            public void onSignInSucceeded() {
                mGamesHelper.setConnectOnStart(true);
            }
        };
        mGamesHelper.setup(listener);
        mGamesHelper.setConnectOnStart(false);
        // This activity is registered for connection callbacks, but both callbacks are empty, so
        // sign-in state is read on demand through isSignedIn.
        mGamesHelper.getApiClient().registerConnectionCallbacks(this);
    }

    @Click(R.id.sendGiftButton)
    void onSendGiftClick() {
        // Each guard returns silently: if the player is not signed in, has no coaching job, or
        // sent a gift within the last 86,400,000 ms, no request is built.
        UserRanking coachingJob = dataContainer.getPlayerCoachingJob(this);

        if (!mGamesHelper.isSignedIn()) {
            return;
        }

        if (coachingJob == null) {
            return;
        }

        if (!(coachingJob.lastGiftSentTs + 24 * 60 * 60 * 1000 < System.currentTimeMillis())) {
            return;
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String jobTitle = getResources().getStringArray(R.array.coaching_staff_job)[coachingJob.job];
        String description = getString(R.string.coaching_staff_send_gift_description, coachingJob.userName, jobTitle);

        // The payload is the JobOffer serialized to JSON and sent as bytes; isGift marks it apart
        // from an invitation, which carries the same fields with the flag left unset.
        JobOffer jobOffer = new JobOffer(coachingJob.job, dataContainer.player.team.getTeamCompleteName(this, true));
        jobOffer.isGift = true;

        // Gift request, valid for 7 days
        Intent intent = Games.Requests.getSendIntent(mGamesHelper.getApiClient(), GameRequest.TYPE_GIFT, gson.toJson(jobOffer).getBytes(), 7, icon, description);

        // The result comes back to onActivityResult under REQUEST_SEND_GIFT.
        startActivityForResult(intent, REQUEST_SEND_GIFT);
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Card clicks arrive through ICoachingStaffListener with the clicked card's job index, which
     * picks both the title text and the job carried in the offer.
     */
    @Override
    public void onCoachCardClick(View v, int job) {
        inviteFriendForJob(job);
    }

    /**
     * Unlike gifts, invitations have no time limit and the only guard is sign-in; the offer goes
     * out as a wish request, and a RESULT_OK from that screen shows a success toast.
     */
    private void inviteFriendForJob(int job) {
        if (!mGamesHelper.isSignedIn()) {
            return;
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String jobTitle = getResources().getStringArray(R.array.coaching_staff_job)[job];
        String description = getString(R.string.coaching_staff_invite_player, jobTitle);

        JobOffer jobOffer = new JobOffer(job, dataContainer.player.team.getTeamCompleteName(this, true));

        Gson gson = new Gson();
        // Wish request, valid for 7 days
        Intent intent = Games.Requests.getSendIntent(mGamesHelper.getApiClient(), GameRequest.TYPE_WISH, gson.toJson(jobOffer).getBytes(), 7, icon, description);

        startActivityForResult(intent, REQUEST_INVITE_FRIEND);
    }

}
