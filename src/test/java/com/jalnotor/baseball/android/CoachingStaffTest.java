/*
 * Tests the coaching staff screen and the Play Games requests it sends and receives. Signing in is
 * simulated by setting GameHelper.signedInBefore and player.isConnected together, and only
 * activities built after that see the signed-in state. Outgoing requests are checked through the
 * "type" extra of the started intent. Incoming job offers and gifts are sent with
 * Games.Requests.send as Gson-encoded JobOffer bytes, and settle() is called after each step
 * before anything is read back.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.CoachingStaffActivity_;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.JobOffer;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.FileUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.google.example.games.basegameutils.GameHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoachingStaffTest extends AppTestCase {

    @Test
    public void openJobInvitesAFriendOnlyWhenSignedIn() throws Exception {
        DataContainer dataContainer = newCareer();
        Activity activity = Robolectric.buildActivity(CoachingStaffActivity_.class).setup().get();
        // A new career has no job, and clicking the empty slot for job 1 while signed out starts
        // nothing.
        assertEquals(context().getString(R.string.coaching_staff_no_job), text(activity, R.id.nameLabel));
        coachCard(activity, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        GameHelper.signedInBefore = true;
        dataContainer.player.isConnected = true;
        // The activity is rebuilt so that it reads the signed-in flags set above.
        activity = Robolectric.buildActivity(CoachingStaffActivity_.class).setup().get();
        coachCard(activity, 1).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // An invitation to an open job goes out with request type 2, and the gift further down
        // uses type 1.
        assertEquals(2, request.getIntExtra("type", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(context().getString(R.string.coaching_staff_invitation_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftToTheEmployerOncePerDay() throws Exception {
        DataContainer dataContainer = newCareer();
        // A job and a staff, stored as a loaded cloud save stores them.
        UserRanking job = ranking(1, "Lee Boss");
        job.teamName = "Tigers";
        dataContainer.setPlayerCoachingJob(context(), job);
        dataContainer.addCoahesFromSave(context(), new ArrayList<>(Collections.singletonList(ranking(0, "Ann Smith"))));
        GameHelper.signedInBefore = true;
        dataContainer.player.isConnected = true;

        Activity activity = Robolectric.buildActivity(CoachingStaffActivity_.class).setup().get();
        // The job title is taken from coaching_staff_job at index 1, matching the job value 1
        // given to the employer.
        String jobTitle = context().getResources().getStringArray(R.array.coaching_staff_job)[1];
        assertEquals(context().getString(R.string.coaching_staff_player_job_label, jobTitle, "Tigers"),
                text(activity, R.id.jobTitleLabel));
        // The card shows only the first word of "Ann Smith".
        assertEquals("Ann", ((TextView) coachCard(activity, 0).findViewById(R.id.playerName)).getText().toString());

        activity.findViewById(R.id.sendGiftButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, request.getIntExtra("type", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(context().getString(R.string.coaching_staff_gift_sent), ShadowToast.getTextOfLatestToast());
        // Sending a gift stores a positive lastGiftSentTs in player_job.bs. A second press on the
        // same day must start no request.
        assertTrue(FileUtils.readFile(context(), "player_job.bs", UserRanking.class).lastGiftSentTs > 0);

        activity.findViewById(R.id.sendGiftButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jobOfferAndGiftFromOtherManagers() throws Exception {
        DataContainer dataContainer = newCareer();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Sign-in is started on the main activity so that requests sent to "local_player" are
        // received there.
        main.getGamesHelper().beginUserInitiatedSignIn();
        settle();
        GoogleApiClient boss = new GoogleApiClient(context());
        boss.player = new Player("boss", "Lee Boss");
        // The employer's offer goes out as a wish request carrying JobOffer(1, "Tigers").
        // Accepting the dialog saves it as the player's job under the sender's display name.
        Games.Requests.send(boss, "local_player", GameRequest.TYPE_WISH, new Gson().toJson(new JobOffer(1, "Tigers")).getBytes());
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        UserRanking job = FileUtils.readFile(context(), "player_job.bs", UserRanking.class);
        assertEquals("Lee Boss", job.userName);
        assertEquals("Tigers", job.teamName);
        assertEquals(1, job.job);

        double money = dataContainer.player.money;
        GoogleApiClient coach = new GoogleApiClient(context());
        coach.player = new Player("coach", "Ann Smith");
        JobOffer gift = new JobOffer(2, "Sharks");
        gift.isGift = true;
        // The same gift is sent twice from one player. The staff keeps a single entry for that id
        // with the offered job 2, yet each gift adds COACHING_STAFF_GIFT_BONUS, so the balance
        // grows by two bonuses.
        for (int i = 0; i < 2; i++) {
            Games.Requests.send(coach, "local_player", GameRequest.TYPE_GIFT, new Gson().toJson(gift).getBytes());
            settle();
        }
        ArrayList<UserRanking> staff = dataContainer.getListCoachingStaff(context());
        assertEquals(1, staff.size());
        assertEquals("coach", staff.get(0).playerId);
        assertEquals(2, staff.get(0).job);
        assertEquals(money + 2 * GameConsts.COACHING_STAFF_GIFT_BONUS, dataContainer.player.money, 0.001);
    }

    /**
     * Builds a ranking whose playerId equals its userName, enough to identify staff members in
     * these tests.
     */
    private static UserRanking ranking(int job, String name) {
        UserRanking ranking = new UserRanking();
        ranking.job = job;
        ranking.userName = name;
        ranking.playerId = name;
        return ranking;
    }

    /**
     * Staff cards sit in the container in job order, so the child index is the job number.
     */
    private static View coachCard(Activity activity, int job) {
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(job);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
