/*
 * Base for the minor-team screens: the header, scroll behaviour and action bar are set here, while
 * subclasses supply the booster layout and the player list. On creation it makes a minor team with
 * a random title if the player has none. After the views are bound it fills the name, record,
 * winning percentage and advice, and plays the ball animation. The player list is rebuilt on every
 * resume. Scrolling fades the team-coloured action bar in from transparent.
 */
package com.jalnotor.baseball.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class MinorTeamAbstractActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {
    @ViewById
    TextView emptyListPlayers;

    @ViewById
    ViewGroup playersContainer;

    @ViewById
    TextView teamName;

    @ViewById
    TextView teamRank;

    @ViewById
    TextView teamWinningPercentage;

    @ViewById
    ImageView ballImage;

    @ViewById
    ListenableScrollView listenableScrollview;

    @ViewById
    ViewGroup boosterBonusLayout;

    @ViewById
    ImageView boosterImage;

    @ViewById
    TextView adviceContent;

    protected MinorTeam minorTeam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because requesting a window feature after the content
        // view is set throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        if (dataContainer.player == null || dataContainer.player.team == null) finish();
        else {
            if (dataContainer.player.getMinorTeam() == null) {
                // The minor team gets a random title from teamData.listTitles, so afterViews
                // always finds a minor team once a player and team exist.
                dataContainer.player.createMinorTeam(this, RandomExtension.getRandomElementOfList(dataContainer.teamData.listTitles));
            }
        }
    }


    @AfterViews
    void afterViews() {
        // The generated onCreate sets the content view after a finish() in onCreate.
        if (isFinishing()) return;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initCustomTransparentActionBar();
        listenableScrollview.setOnScrollChangedListener(this);

        this.emptyListPlayers.setText(Html.fromHtml(getString(R.string.minor_team_empty_players)));
        this.minorTeam = dataContainer.player.getMinorTeam();
        this.teamName.setText(minorTeam.getName());
        // Wins and losses go into the dash_separator format string.
        this.teamRank.setText(getString(R.string.dash_separator, minorTeam.getWins(), minorTeam.getLoses()));

        double percentage = minorTeam.getWinningPercentage();
        // Shown to three decimals inside brackets, so 0.5 shows as (0.500); the format uses the
        // default locale's decimal separator.
        this.teamWinningPercentage.setText("(" + String.format("%.3f", percentage) + ")");

        // Below 0.5 shows the losing advice; exactly 0.5 counts as winning.
        if (percentage < 0.5) {
            this.adviceContent.setText(getString(R.string.minor_team_advice_losing, minorTeam.getName()));
        }
        else this.adviceContent.setText(getString(R.string.minor_team_advice_winning, minorTeam.getName()));

        // The ball starts invisible and raised, then after a 300 ms delay it fades in, turns a
        // full 360 degrees and settles at translationY 12 over 1000 ms.
        this.ballImage.setAlpha(0.0f);
        this.ballImage.animate().translationY(-96).start();
        this.ballImage.animate().setStartDelay(300).alpha(1.0f).rotation(360).translationY(12).setDuration(1000).start();
        displayBoosterBonusLayout();

        logContentView("minor_team");
    }


    /**
     * Called at the end of afterViews to show the booster bonus views.
     */
    protected abstract void displayBoosterBonusLayout();


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so player changes made on other screens appear.
        inflatePlayers();
    }


    protected abstract void inflatePlayers();


    @Override
    protected void initCustomTransparentActionBar() {
        Team team = dataContainer.player.team;
        mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor(team.color));
        // Alpha 0 keeps the bar fully transparent until the user scrolls.
        mActionBarBackgroundDrawable.setAlpha(0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
        }
        this.setActionbarTitle(getString(R.string.minor_team_title));
    }


    @Override
    public void onScrollChanged(ScrollView source, int l, int topPosition, int oldl, int oldt) {
        // Alpha is the scroll offset divided by 1.5 and kept within 0 to 255; offset 150 gives
        // 100, and offset 400 gives 266, which is capped at 255.
        int newAlpha = (int) (topPosition/1.5);
        if (newAlpha > 255) newAlpha = 255;
        else if (newAlpha < 0) newAlpha = 0;
        mActionBarBackgroundDrawable.setAlpha(newAlpha);
        // A new drawable from the same constant state is given to the status bar tint, so the
        // status bar shows the same team colour as the action bar.
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }
}
