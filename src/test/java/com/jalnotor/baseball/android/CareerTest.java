/*
 * Tests the career creation form, the first run of the home screen and the tutorial's menu. The
 * form is a three-page ViewPager filled through its fields and advanced with nextPageClick. The
 * main looper is idled wherever the pages update one another, before their headers are read. The
 * home screen test plays the form's part itself: it sets dataContainer().player, returns RESULT_OK
 * to the recorded form intent, and waits until the tutorial is requested.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.InitActivity_;
import com.jalnotor.baseball.android.activities.TutorialActivity_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamColor;
import com.jalnotor.helpers.android.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CareerTest extends AppTestCase {

    @Test
    public void careerFormCreatesThePlayerAndItsStar() throws Exception {
        InitActivity_ activity = Robolectric.buildActivity(InitActivity_.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Spinner colors = (Spinner) activity.findViewById(R.id.teamColorSpinner);
        // Spinner position 2 picks a team color, and its TeamColor code is read back later as the
        // expected color.
        colors.setSelection(2);
        // a known city typed in full brings its own conference
        ((EditText) activity.findViewById(R.id.cityField)).setText("Boston");
        ((EditText) activity.findViewById(R.id.teamNameField)).setText("Peaks");
        // nextPageClick ignores its view argument here, so null is passed.
        activity.nextPageClick(null);
        ((Spinner) activity.findViewById(R.id.playStyleSpinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.positionSpinner)).setSelection(5);
        activity.nextPageClick(null);
        // Idling the main looper runs the posted updates, so the headers below carry the values
        // from the first page.
        shadowOf(Looper.getMainLooper()).idle();
        // the last step's header follows the first step through the bus
        String color = ((TeamColor) colors.getSelectedItem()).code;
        // The header on page 1 and the header on page 2 must both show the chosen color, parsed
        // from its code.
        assertEquals(Color.parseColor(color), ((ColorDrawable) pager.getChildAt(1).findViewById(R.id.headerTeam).getBackground()).getColor());
        View thirdStep = pager.getChildAt(2);
        assertEquals("Boston Peaks", ((TextView) thirdStep.findViewById(R.id.teamName)).getText().toString());
        assertEquals(Color.parseColor(color), ((ColorDrawable) thirdStep.findViewById(R.id.headerTeam).getBackground()).getColor());
        ((EditText) activity.findViewById(R.id.coachNameField)).setText("Casey");

        // the star's name is missing: the form goes back to it and creates nothing
        activity.findViewById(R.id.create_team).performClick();
        // A failed validation both sets an error on the star name field and moves the pager back
        // to page 1, and no Player is created.
        assertNotNull(((EditText) activity.findViewById(R.id.starNameField)).getError());
        assertEquals(1, pager.getCurrentItem());
        assertNull(dataContainer().player);

        ((EditText) activity.findViewById(R.id.starNameField)).setText("Babe");
        // Once the star is named the same click builds the Player, returns RESULT_OK and finishes
        // the form.
        activity.findViewById(R.id.create_team).performClick();
        Player player = dataContainer().player;
        assertEquals("Casey", player.coachName);
        assertEquals("Peaks", player.team.name);
        assertEquals(color, player.team.color);
        assertEquals(Team.CONFERENCE.East, player.team.conference);
        BaseballBatter star = player.team.listBatters.get(0);
        assertEquals("Babe", star.name);
        assertEquals(BaseballBatter.PLAY_STYLE.values()[1], star.playStyle);
        assertEquals("CF", star.position);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The save to preferences is awaited by polling until the stored JSON contains the star's
        // name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String saved = PrefsManager.getString("PREFS_PLAYER_KEY");
                return saved != null && saved.contains("Babe");
            }
        });
    }

    @Test
    public void conferenceChosenForANewCityIsKeptOnTheLastStep() {
        InitActivity_ activity = Robolectric.buildActivity(InitActivity_.class).setup().get();
        Spinner conferences = (Spinner) activity.findViewById(R.id.conferencesSpinner);
        conferences.setSelection(2);
        ((EditText) activity.findViewById(R.id.cityField)).setText("Springfield");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, conferences.getSelectedItemPosition());
    }

    @Test
    public void homeScreenBuildsSquadAndLeagueAfterTheFormThenShowsTheTutorial() throws Exception {
        final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The intent recorded at startup is the career form, and the player's data is then
        // delivered as that form's result.
        Intent form = shadowOf(main).getNextStartedActivity();
        // what the career form leaves: a player whose team holds only its star
        final Player player = new Player();
        player.coachName = "Casey";
        player.team = new Team();
        player.team.city = "Chicago";
        player.team.name = "Owls";
        player.team.color = "#1E50A0";
        player.team.conference = Team.CONFERENCE.Central;
        // The team holds only its star so the test can check that the rest of the squad is
        // generated afterwards.
        player.team.listBatters.add(BaseballBatter.generateBatter("Babe", "2B", BaseballPlayer.PLAYER_LEVEL.ALL_STAR));
        dataContainer().player = player;
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(TutorialActivity_.class.getName());
            }
        });
        // The squad is filled to 16 batters (the star plus 15) and 7 pitchers, and the league gets
        // 15 teams.
        assertEquals(16, player.team.listBatters.size());
        assertEquals(7, player.team.listPitchers.size());
        Season season = season();
        assertEquals(15, season.listTeams.size());
        assertNotNull(season.getCurrentGameDay(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.teamLayout).getVisibility());
        // the daily bonus card offers its two bonuses once the season exists
        final ViewGroup bonuses = (ViewGroup) main.findViewById(R.id.bonusContainer);
        // The two daily bonuses are added to bonusContainer while the test waits, so it polls for
        // exactly 2 children.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bonuses.getChildCount() == 2;
            }
        });
    }

    @Test
    public void tutorialOffersSkipUntilItsLastPageThenFinishes() {
        ActivityController<TutorialActivity_> controller = Robolectric.buildActivity(TutorialActivity_.class).setup();
        TutorialActivity_ activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The tutorial has 5 pages, so index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The test calls onPrepareOptionsMenu itself, both before and after moving the pager, so
        // the title is worked out again for the current page: skip before the last page, finish on
        // it.
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.skip), menu.findItem(R.id.menu_finish).getTitle().toString());
        pager.setCurrentItem(4);
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.finish), menu.findItem(R.id.menu_finish).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_finish));
        assertTrue(activity.isFinishing());
    }
}
