/*
 * Runs the three-page first-launch setup that builds the player's team and first star player. All
 * pages stay alive, so this activity reads every page's fields with findViewById. Reaching the
 * third page posts a TeamUpdatedEvent with the city, name and conference typed so far.
 * validateTeamCreation checks the fields and moves the pager to the first page with an empty one.
 * When all are filled, initPlayerAccount builds the Player, Team and all-star player, saves them
 * through dataContainer and finishes with RESULT_OK.
 */
package com.jalnotor.baseball.android.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.InitPagerAdapter;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.fragments.InitSecondStepFragment;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamColor;
import com.jalnotor.helpers.android.Strings;
import com.viewpagerindicator.LinePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_init)
public class InitActivity extends BaseballActivity {
    /**
     * Static, so it is shared by every instance of this activity. It stops initPlayerAccount from
     * running its creation block again until the current run returns.
     */
    private static boolean isFinishingCreation = false;

    @ViewById
    LinePageIndicator pageIndicator;

    @ViewById
    ViewPager viewPager;

    PagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, and the content view
        // is set once super.onCreate runs, so this call has to come first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
    }


    @AfterViews
    void afterViews() {
        final InitPagerAdapter adapter = new InitPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        // Indicator sizes are in dp and are scaled to pixels here; at density 2.0 the stroke is 8
        // px and each line is 60 px.
        final float density = getResources().getDisplayMetrics().density;
        pageIndicator.setSelectedColor(getResources().getColor(R.color.bright_accent_color));
        pageIndicator.setUnselectedColor(0xFAFFFFFF);
        pageIndicator.setStrokeWidth(4 * density);
        pageIndicator.setLineWidth(30 * density);
        // Keeping every page off screen but attached is what lets findViewById on this activity
        // reach fields that belong to other pages' fragments.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        initTransparentActionbar();

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageSelected(int position) {
                // Fill our new team data if we reach the 3rd page
                if (position == 2) {
                    EditText cityField = (EditText) findViewById(R.id.cityField);
                    String cityName = cityField.getText().toString();
                    EditText teamNameField = (EditText) findViewById(R.id.teamNameField);
                    String teamName = teamNameField.getText().toString();

                    Team team = new Team();
                    team.city = cityName;
                    team.name = teamName;
                    // The first step resets its conference spinner from any event carrying a city.
                    Spinner conferencesSpinner = (Spinner) findViewById(R.id.conferencesSpinner);
                    // The spinner's position is mapped to a conference through
                    // Team.getConferenceByIndex, the same mapping initPlayerAccount uses.
                    team.conference = Team.getConferenceByIndex(conferencesSpinner.getSelectedItemPosition());
                    bus.postToBus(new TeamUpdatedEvent(team));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }


    /**
     * Checks run in this order: star name, then city, then team name. The first empty field moves
     * the pager to its page (1 for the star, 0 for city and team), shows an error and takes focus,
     * and nothing is created.
     */
    public void validateTeamCreation(String coachName, int coachingStyle) {
        EditText starNameField = (EditText) findViewById(R.id.starNameField);
        String name = starNameField.getText().toString();
        if (Strings.isNullOrEmpty(name)) {
            pageIndicator.setCurrentItem(1);
            starNameField.setError(getString(R.string.error_init_empty_starname));
            starNameField.requestFocus();
            return;
        }
        // Clears any error left from an earlier failed attempt, now that the field is filled.
        starNameField.setError(null);

        EditText cityField = (EditText) findViewById(R.id.cityField);
        String city = cityField.getText().toString();
        if (Strings.isNullOrEmpty(city)) {
            pageIndicator.setCurrentItem(0);
            cityField.setError(getString(R.string.error_init_empty_city));
            cityField.requestFocus();
            return;
        }
        cityField.setError(null);

        EditText teamNameField = (EditText) findViewById(R.id.teamNameField);
        String teamName = teamNameField.getText().toString();
        if (Strings.isNullOrEmpty(teamName)) {
            pageIndicator.setCurrentItem(0);
            teamNameField.setError(getString(R.string.error_init_empty_team_name));
            teamNameField.requestFocus();
            return;
        }
        teamNameField.setError(null);
        initPlayerAccount(coachName, coachingStyle, name, city, teamName);
    }


    private void initPlayerAccount(String coachName, int coachingStyle, String firstPlayerName, String city, String teamName) {
        lockCurrentOrientation();
        // A call made while the flag is set does nothing. The flag is reset after finish() so a
        // later instance can create a team again.
        if (!isFinishingCreation) {
            isFinishingCreation = true;
            Player player = new Player();
            player.coachName = coachName;
            player.coachingStyle = coachingStyle;

            Team team = new Team();
            team.city = city;
            team.name = teamName;
            team.coachName = coachName;
            // coachingStyle indexes the enum's values directly, so an index outside the enum's
            // range throws ArrayIndexOutOfBoundsException.
            team.setCoachingStyle(Player.COACHING_STYLES.values()[coachingStyle]);

            Spinner conferencesSpinner = (Spinner) findViewById(R.id.conferencesSpinner);
            int positionSelected = conferencesSpinner.getSelectedItemPosition();
            team.conference = Team.getConferenceByIndex(positionSelected);

            Spinner teamColorSpinner = (Spinner) findViewById(R.id.teamColorSpinner);
            // The selected spinner item is a TeamColor, and its code is stored as the team colour
            // string.
            TeamColor color = (TeamColor) teamColorSpinner.getSelectedItem();
            team.color = color.code;

            player.team = team;

            // The player type is read from a static field on the second-step fragment, not from a
            // view.
            int playerTypeSelected = InitSecondStepFragment.playerTypeIndex;
            // Index 0 creates an all-star batter at the chosen position with the chosen play style.
            // Any other index creates an all-star pitcher.
            if (playerTypeSelected == 0) {
                String position = (String) ((Spinner) findViewById(R.id.positionSpinner)).getSelectedItem();
                BaseballBatter batter = BaseballBatter.generateBatter(firstPlayerName, position, BaseballPlayer.PLAYER_LEVEL.ALL_STAR);
                Spinner playStyleSpinner = (Spinner) findViewById(R.id.playStyleSpinner);
                int playStyleSelected = playStyleSpinner.getSelectedItemPosition();
                batter.setBatterStyle(playStyleSelected);
                player.team.listBatters.add(batter);
            }
            else {
                BaseballPitcher pitcher = BaseballPitcher.generatePitcher(firstPlayerName, BaseballPlayer.PLAYER_LEVEL.ALL_STAR);
                player.team.listPitchers.add(pitcher);
            }
            // The player is stored and saved before the result is set, so the caller sees saved
            // data on RESULT_OK.
            dataContainer.player = player;
            dataContainer.savePlayer();

            setResult(RESULT_OK);
            finish();
            isFinishingCreation = false;
        }
    }


    public void nextPageClick(View v) {
        // Moves one page forward with a smooth scroll; on the last page ViewPager clamps the
        // index, so the page stays the same.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
    }
}
