/*
 * Shows the detail page of the team named by the INTENT_TEAM_ID extra, taken from the first
 * season: a coloured collapsing header, the team's stats, its game on the current day and the
 * score of its last game. afterViews checks the extra and looks the team up, finishing the
 * activity when anything is missing. Only after that does updateUI fill the header and call
 * updateGameScoreUI, which in turn calls updateLastGameUI. The team field is set once there and
 * read by every later method, including the scroll listener that fades the header colour in as the
 * page scrolls.
 */
package com.jalnotor.baseball.android.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.views.TeamStatsView;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import java.util.ConcurrentModificationException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_team_details)
public class TeamDetailsActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

  public static final String INTENT_TEAM_ID = "INTENT_TEAM_ID";
  @ViewById(R.id.toolbar)
  Toolbar toolbar;
  @ViewById(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @ViewById
  TeamStatsView teamStatsView;
  @ViewById
  TextView teamTitle;
  @ViewById
  ViewGroup headerTeam;
  @ViewById
  TextView firstTeamLetter;
  @ViewById
  TextView firstTeamScore;
  @ViewById
  TextView firstTeamName;
  @ViewById
  TextView secondTeamLetter;
  @ViewById
  TextView secondTeamScore;
  @ViewById
  TextView secondTeamName;
  @ViewById
  ViewGroup scoreBoardView;
  @ViewById
  TextView teamName;
  @ViewById
  ViewGroup nextMatchLayout;
  @ViewById
  ViewGroup nextMatchHomeTeamLayout;
  @ViewById
  TextView nextMatchHomeTeamTitle;
  @ViewById
  TextView nextMatchHomeTeamName;
  @ViewById
  TextView nextMatchVisitorTeamTitle;
  @ViewById
  ViewGroup nextMatchVisitorTeamLayout;
  @ViewById
  TextView nextMatchVisitorTeamName;
  @ViewById
  TextView nextMatchTitle;
  /**
   * Set only in afterViews, and every other method reads it as non-null; that holds because the
   * activity finishes when the lookup fails.
   */
  private Team team;

  @AfterViews
  void afterViews() {
    // Both checks are needed because getExtras() is dereferenced below to read the id.
    if (getIntent().getExtras() == null || !getIntent().hasExtra(INTENT_TEAM_ID)) {
      finish();
      return;
    }

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String teamId = getIntent().getExtras().getString(INTENT_TEAM_ID);

    Season season = dataContainer.getSeasonByIndex(0);
    if (season != null) {
      // team stays null when there is no season or no team with this id, and the check below turns
      // that into finish().
      team = season.getTeamById(teamId);
      if (team != null) {
        // initCustomTransparentActionBar reads team.color, so it runs only after the lookup has
        // succeeded.
        initCustomTransparentActionBar();
        updateUI(season);
      }
    }

    if (team == null) {
      finish();
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      headerTeam.setBackgroundColor(Color.parseColor(team.color));
      final View imageView = findViewById(R.id.imageView);
      // On Lollipop and later the listener removes itself on the first layout change, so the
      // reveal runs once, after the view has a size to reveal from.
      imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          v.removeOnLayoutChangeListener(this);
          revealWithCircularViewFromMiddle(imageView, 1000);
        }
      });
    }
  }

  private void updateUI(Season season) {
    setActionbarTitle(getString(R.string.team_name_formatter, team.name, team.city));

    teamTitle.setTypeface(FontManager.SportsWorld);
    nextMatchHomeTeamTitle.setTypeface(FontManager.SportsWorld);
    nextMatchVisitorTeamTitle.setTypeface(FontManager.SportsWorld);
    nextMatchTitle.setTypeface(FontManager.RobotoLight);

    headerTeam.setBackgroundColor(Color.parseColor(team.color));
    teamTitle.setText(team.getFirstLetter());
    String teamCompleteName = String.format(getString(R.string.team_name_formatter), team.name, team.city);
    teamName.setText(teamCompleteName);
    teamStatsView.setTeam(season, team);

    updateGameScoreUI(season);

    changeStatusBarLollipop(Color.parseColor(team.color));
  }

  private void updateGameScoreUI(Season season) {
    // Looks up the team's game on the season's current day; when there is none, the whole
    // next-match block is hidden rather than shown with empty fields.
    GameScore gameScoreForTeamAndDay = season.getGameScoreForTeamAndDay(this, season.currentDay, team.id);
    if (gameScoreForTeamAndDay != null) {
      Team homeTeam = season.getTeamById(gameScoreForTeamAndDay.homeTeamId);
      Team visitorTeam = season.getTeamById(gameScoreForTeamAndDay.visitorTeamId);

      nextMatchHomeTeamLayout.setBackgroundDrawable(BitmapHelper.getColoredDrawable(this, R.drawable.base_square, homeTeam.color));
      nextMatchHomeTeamTitle.setText(homeTeam.getFirstLetter());
      nextMatchHomeTeamName.setText(getString(R.string.team_name_formatter, homeTeam.name, homeTeam.city));

      nextMatchVisitorTeamLayout.setBackgroundDrawable(BitmapHelper.getColoredDrawable(this, R.drawable.base_square, visitorTeam.color));
      nextMatchVisitorTeamTitle.setText(visitorTeam.getFirstLetter());
      nextMatchVisitorTeamName.setText(getString(R.string.team_name_formatter, visitorTeam.name, visitorTeam.city));
    } else {
      nextMatchLayout.setVisibility(View.GONE);
    }


    // A ConcurrentModificationException from the last-game part is only logged, so the next-match
    // part filled above stays on screen and the scoreboard is left as laid out.
    try {
      updateLastGameUI(season);
    } catch (ConcurrentModificationException e1) {
      e1.printStackTrace();
    }
  }

  private void updateLastGameUI(Season season) throws ConcurrentModificationException {
    GameDay lastGameDay = season.getLastGameDay(this);
    GameScore gameScoreForTeamAndDay = null;

    // Either a missing last game day or no game for this team on that day hides the scoreboard.
    if (lastGameDay != null) {
      gameScoreForTeamAndDay = lastGameDay.getGameScoreByTeamId(team.id);
    }

    if (gameScoreForTeamAndDay != null) {
      firstTeamLetter.setTypeface(FontManager.SportsWorld);
      secondTeamLetter.setTypeface(FontManager.SportsWorld);
      firstTeamScore.setTypeface(FontManager.RobotoLight);
      secondTeamScore.setTypeface(FontManager.RobotoLight);
      // The home team always fills the first row and the visitor the second, whichever of them is
      // this team.
      Team homeTeam = season.getTeamById(gameScoreForTeamAndDay.homeTeamId);
      Team visitorTeam = season.getTeamById(gameScoreForTeamAndDay.visitorTeamId);

      firstTeamLetter.setTextColor(Color.parseColor(homeTeam.color));
      firstTeamLetter.setText(homeTeam.getFirstLetter());
      firstTeamName.setText(getString(R.string.team_name_formatter, homeTeam.name, homeTeam.city));
      firstTeamScore.setText(Integer.toString(gameScoreForTeamAndDay.finalHomeTeamScore));

      secondTeamLetter.setTextColor(Color.parseColor(visitorTeam.color));
      secondTeamLetter.setText(visitorTeam.getFirstLetter());
      secondTeamName.setText(getString(R.string.team_name_formatter, visitorTeam.name, visitorTeam.city));
      secondTeamScore.setText(Integer.toString(gameScoreForTeamAndDay.finalVisitorTeamScore));

      // The "last game" label is created in code and inserted at index 0, so it sits above the
      // scoreboard's existing children.
      TextView gameScoreTextView = new TextView(this);
      gameScoreTextView.setTypeface(FontManager.RobotoLight);
      gameScoreTextView.setTextColor(getResources().getColor(R.color.accent_color));
      gameScoreTextView.setTextSize(24f);
      gameScoreTextView.setText(R.string.last_game);

      scoreBoardView.addView(gameScoreTextView, 0);
    } else {
      scoreBoardView.setVisibility(View.GONE);
    }
  }

  @Click(R.id.seeLineupButton)
  public void seeLineupClick() {
    Intent intent = new Intent(this, LineupActivity_.class);
    // The lineup screen receives the id under the same INTENT_TEAM_ID key.
    intent.putExtra(INTENT_TEAM_ID, team.id);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before the content view is set during onCreate, so this
    // call comes before super.onCreate.
    requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initCustomTransparentActionBar() {
    // The scrim drawable is kept in mActionBarBackgroundDrawable so that onScrollChanged can
    // change its alpha later.
    mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor(team.color));
    collapsingToolbarLayout.setContentScrim(mActionBarBackgroundDrawable);
    collapsingToolbarLayout.setTitle(team.getTeamCompleteName(this));
    collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsedToolbarTitle);
  }

  @Override
  public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
    // Alpha grows by one for every 1.5 pixels scrolled and is clamped to 0..255. For example, t =
    // 300 gives 200, and t = 600 gives 400, clamped to 255, so the colour is fully opaque from
    // about 383 pixels down.
    int opacity = (int) (t / 1.5);
    if (opacity > 255) {
      opacity = 255;
    } else if (opacity < 0) {
      opacity = 0;
    }
    mActionBarBackgroundDrawable.setAlpha(opacity);
    // The status bar tint gets a new drawable made from the scrim's constant state instead of the
    // scrim instance itself.
    tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
  }
}
