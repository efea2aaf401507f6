/*
 * Tests the stadium: features that change capacity and can be undone, shops and events that raise
 * attendance, and the weekly bonus. The helpers open a sub-screen by clicking a stadium button and
 * taking the intent it started. Rows are clicked after forcing the list through a layout on a 1080
 * by 20000 pixel area. playGame passes a GameScore and TeamStats to
 * StadiumContainer.manageGameForStadium and returns what it gives. State is checked both in
 * StadiumContainer and in the stored stadium.bs file.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.stadium.StadiumActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumEventActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumFeatureActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumShopActivity_;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.FileUtils;
import com.jalnotor.baseball.android.tools.StadiumContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StadiumTest extends AppTestCase {

    @Test
    public void featureAddsSeatsAndCanBeUndone() throws Exception {
        DataContainer dataContainer = newCareer();
        // With 260 money, the first feature, costing 100, is affordable once; the third is then
        // beyond the 160 left.
        dataContainer.player.money = 260;
        StadiumActivity_ stadiumActivity = Robolectric.buildActivity(StadiumActivity_.class).setup().get();
        Stadium stadium = StadiumContainer.INSTANCE.getStadium(context());
        // The stadium is named after the new career's club.
        assertEquals(context().getString(R.string.stadium_name_formatter, "Owls"), stadium.getName());

        Intent request = open(stadiumActivity, R.id.new_feature);
        Activity featureActivity = Robolectric.buildActivity(StadiumFeatureActivity_.class, request).setup().get();
        // Row 1 is refused with the size error and charges nothing.
        clickItem(featureActivity, 1);
        assertEquals(context().getString(R.string.stadium_feature_error_size), ShadowToast.getTextOfLatestToast());
        clickItem(featureActivity, 0);
        assertEquals(160, dataContainer.player.money, 0);
        // The feature raises stored capacity from 20000 to 30000, as the undo check below
        // confirms.
        assertEquals(30000, FileUtils.readFile(context(), "stadium.bs", Stadium.class).getCapacity());
        clickItem(featureActivity, 2);
        assertEquals(160, dataContainer.player.money, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough money"));

        // Passing the feature screen's result back makes the stadium screen refresh its capacity
        // label.
        shadowOf(stadiumActivity).receiveResult(request, shadowOf(featureActivity).getResultCode(), null);
        assertEquals("Capacity: 30000", text(stadiumActivity, R.id.stadiumCapacity));

        // Idling lets the snackbar appear; its action reverts both the money and the stored
        // capacity.
        shadowOf(Looper.getMainLooper()).idle();
        featureActivity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(260, dataContainer.player.money, 0);
        assertEquals(20000, FileUtils.readFile(context(), "stadium.bs", Stadium.class).getCapacity());
    }

    @Test
    public void boughtShopsShowOnTheStadiumAndBringFans() throws Exception {
        DataContainer dataContainer = newCareer();
        // Two of the first shop at 35 each leave 75 - 70 = 5 money.
        dataContainer.player.money = 75;
        StadiumActivity_ stadiumActivity = Robolectric.buildActivity(StadiumActivity_.class).setup().get();
        Intent request = open(stadiumActivity, R.id.new_shop);
        Activity shopActivity = Robolectric.buildActivity(StadiumShopActivity_.class, request).setup().get();
        clickItem(shopActivity, 0);
        clickItem(shopActivity, 0);
        assertEquals(5, dataContainer.player.money, 0);
        assertEquals(2, FileUtils.readFile(context(), "stadium.bs", Stadium.class).getListShops().size());

        shadowOf(stadiumActivity).receiveResult(request, shadowOf(shopActivity).getResultCode(), null);
        assertTrue(text(stadiumActivity, R.id.shopsCountLabel).startsWith("Featured shop: "));

        // A losing record draws 4500 to 5500 fans; the two shops add 2000.
        playGame(true, 0, 3);
        // Lower bound: 4500 fans plus 2000 from the shops gives 6500.
        assertTrue(StadiumContainer.INSTANCE.getStadium(context()).getAverageAttendanceThisWeek() >= 6500);
    }

    @Test
    public void oneEventAtATimeConsumedAtTheNextHomeGame() throws Exception {
        DataContainer dataContainer = newCareer();
        // The concert costs 15, leaving 85 of 100.
        dataContainer.player.money = 100;
        StadiumActivity_ stadiumActivity = Robolectric.buildActivity(StadiumActivity_.class).setup().get();
        Intent request = open(stadiumActivity, R.id.new_event);
        bookConcert(request, "The Owls Band");
        Stadium stadium = StadiumContainer.INSTANCE.getStadium(context());
        assertEquals("The Owls Band", stadium.getLastEvent().getName());
        assertEquals(85, dataContainer.player.money, 0);
        assertEquals("The Owls Band", FileUtils.readFile(context(), "stadium.bs", Stadium.class).getLastEvent().getName());

        shadowOf(stadiumActivity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Next event at " + stadium.getName(), text(stadiumActivity, R.id.eventsCountLabel));
        // While an event is pending, the button starts no activity and shows the already-planned
        // toast instead.
        stadiumActivity.findViewById(R.id.new_event).performClick();
        assertNull(shadowOf(stadiumActivity).getNextStartedActivity());
        assertEquals(context().getString(R.string.stadium_event_error_already_planned), ShadowToast.getTextOfLatestToast());

        // Consumed at home: a losing record draws at most 5500 fans, the concert adds 3000.
        int messages = dataContainer.listPersonaMessages.size();
        playGame(true, 0, 3);
        assertTrue(stadium.getLastEvent().isHasHappened());
        // Lower bound: at least 4500 fans plus the concert's 3000 gives 7500.
        assertTrue(stadium.getAverageAttendanceThisWeek() >= 7500);
        // The event produces exactly one persona message.
        assertEquals(messages + 1, dataContainer.listPersonaMessages.size());

        // The same concert booked again is a new pending event; the catalogue keeps its own one.
        bookConcert(open(stadiumActivity, R.id.new_event), "");
        assertFalse(StadiumContainer.INSTANCE.getStadium(context()).getLastEvent().isHasHappened());
        assertEquals("Concert", StadiumContainer.INSTANCE.getStadiumData(context()).listEvents.get(0).getName());
    }

    @Test
    public void attendanceFollowsTheRecordAndTheWeeklyBonusIsPaid() throws Exception {
        newCareer();
        // A .490 record loses 250 of the 10000 base fans (noise 10 %).
        playGame(true, 49, 51);
        // 10000 - 250 = 9750 fans, and even 10 % noise leaves about 8775, above 8000.
        assertTrue(StadiumContainer.INSTANCE.getStadium(context()).getAverageAttendanceThisWeek() > 8000);

        // Ten away games, then a home game with a winning record: the week is paid and restarts.
        StadiumContainer.INSTANCE.createStadium(context(), dataContainer().player.team);
        for (int i = 0; i < 10; i++) {
            // Away games earn nothing.
            assertEquals(0, playGame(false, 6, 4), 0);
        }
        // The home game after ten away games pays a positive bonus, and the countdown is back at
        // 10.
        assertTrue(playGame(true, 6, 4) > 0);
        Stadium stadium = FileUtils.readFile(context(), "stadium.bs", Stadium.class);
        assertEquals(10, stadium.getRemainingGamesBeforeBonus());
        assertTrue(stadium.getLastEarnings() > 0);
    }

    /**
     * Books row 0 of the events catalogue, typing name into the dialog; the screen must finish
     * with RESULT_OK.
     */
    private void bookConcert(Intent request, String name) {
        Activity eventActivity = Robolectric.buildActivity(StadiumEventActivity_.class, request).setup().get();
        clickItem(eventActivity, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.eventName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(eventActivity).getResultCode());
        assertTrue(eventActivity.isFinishing());
    }

    /**
     * The opponent id "other" matches no club. wins and loses set the record, for example 0-3 for
     * a losing one. The return value is what the stadium earned from the game.
     */
    private double playGame(boolean atHome, int wins, int loses) {
        Team team = dataContainer().player.team;
        GameScore score = new GameScore();
        score.homeTeamId = atHome ? team.id : "other";
        score.visitorTeamId = atHome ? "other" : team.id;
        TeamStats stats = new TeamStats(team.id);
        stats.wins = wins;
        stats.loses = loses;
        return StadiumContainer.INSTANCE.manageGameForStadium(context(), score, team, stats);
    }

    private static Intent open(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Returns the intent the click started, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Also used by SponsorsTest for its lists.
     */
    static void clickItem(Activity activity, int position) {
        itemAt(activity, position).performClick();
    }

    /**
     * The row of the screen's list at that position, laid out on a tall screen.
     */
    static View itemAt(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The tall measure gives every row a view holder; without it, rows off screen would have
        // none and the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
