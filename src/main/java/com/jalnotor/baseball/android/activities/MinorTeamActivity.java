/*
 * Shows the player's minor-league team: its name, win-loss record, winning percentage, a piece of
 * advice, a tappable list of its batters and pitchers, and a one-time booster bonus. onCreate
 * closes the screen when there is no player or major team, and otherwise creates a minor team with
 * a random title if none exists yet. afterViews then fills the header from that team, and onResume
 * rebuilds the player list each time the screen comes back to the front. Scrolling fades in the
 * team-colored action bar and status bar tint, and tapping a row opens PlayerDetailsActivity_ for
 * that player, flagged as a minor-team player.
 */
package com.jalnotor.baseball.android.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.cards.BoosterOpeningActivity_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("FieldCanBeLocal")
@EActivity(R.layout.activity_minor_league)
public class MinorTeamActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    @ViewById
    TextView teamName;

    @ViewById
    TextView teamRank;

    @ViewById
    TextView teamWinningPercentage;

    @ViewById
    TextView adviceContent;

    @ViewById
    ImageView ballImage;

    @ViewById
    ImageView boosterImage;

    @ViewById
    ViewGroup boosterBonusLayout;

    @ViewById
    ViewGroup playersContainer;

    @ViewById
    TextView emptyListPlayers;

    @ViewById
    ListenableScrollView listenableScrollview;

    private MinorTeam minorTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call has to come
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);

        // Without a player or their major team there is nothing to show; the finish() here is
        // checked again in afterViews through isFinishing().
        if (dataContainer.player == null || dataContainer.player.team == null) {
            finish();
            return;
        }

        if (dataContainer.player.getMinorTeam() == null) {
            // The minor team is created only once, named after a random entry of listTitles; later
            // visits reuse it through getMinorTeam().
            dataContainer.player.createMinorTeam(this, RandomExtension.getRandomElementOfList(dataContainer.teamData.listTitles));
        }
    }

    @AfterViews
    void afterViews() {
        // The generated onCreate sets the content view after a finish() in onCreate.
        if (isFinishing()) {
            // Returning here keeps the code below from reading dataContainer.player, which may be
            // null in this case.
            return;
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initCustomTransparentActionBar();
        listenableScrollview.setOnScrollChangedListener(this);

        emptyListPlayers.setText(Html.fromHtml(getString(R.string.minor_team_empty_players)));

        minorTeam = dataContainer.player.getMinorTeam();
        teamName.setText(minorTeam.getName());
        // Wins and losses fill the two arguments of the dash_separator string.
        teamRank.setText(getString(R.string.dash_separator, minorTeam.getWins(), minorTeam.getLoses()));

        double winningPercentage = minorTeam.getWinningPercentage();
        // Three decimals, so a percentage of 0.6 is shown as "(0.600)"; String.format uses the
        // default locale for the decimal mark.
        teamWinningPercentage.setText("(" + String.format("%.3f", winningPercentage) + ")");

        // Exactly 0.5 counts as winning and gets the winning advice.
        if (winningPercentage < 0.5) {
            adviceContent.setText(getString(R.string.minor_team_advice_losing, minorTeam.getName()));
        } else {
            adviceContent.setText(getString(R.string.minor_team_advice_winning, minorTeam.getName()));
        }

        // The ball starts hidden and is lifted 96 px, then after a 300 ms delay it fades in, spins
        // one full turn and settles 12 px down over one second.
        ballImage.setAlpha(0f);
        ballImage.animate().translationY(-96f).start();
        ballImage.animate().setStartDelay(300)
                .alpha(1f)
                .rotation(360)
                .translationY(12f)
                .setDuration(1000)
                .start();

        displayBoosterBonusLayout();
        logContentView("minor_team");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so it matches the current team; this relies on
        // minorTeam, which afterViews sets before the first onResume.
        inflatePlayers();
    }

    private void inflatePlayers() {
        // Cleared first so that repeated resumes don't stack duplicate rows.
        playersContainer.removeAllViews();

        // Batters and pitchers together decide between the empty message and the player list.
        if (minorTeam.getListAllPlayers().isEmpty()) {
            emptyListPlayers.setVisibility(View.VISIBLE);
            playersContainer.setVisibility(View.GONE);
        } else {

            final String pitcherPosition = getString(R.string.position_pitcher);
            final String teamColor = dataContainer.player.team.color;

            // Resolves the theme's selectableItemBackground to a resource id (0 if absent), which
            // every row then shares; the TypedArray is recycled only after all rows are added.
            int[] attrs = new int[]{R.attr.selectableItemBackground};
            TypedArray typedArray = obtainStyledAttributes(attrs);
            int backgroundResource = typedArray.getResourceId(0, 0);

            // Batters are added before pitchers, so the list always shows batters first.
            for (final BaseballPlayer player : minorTeam.getListBatters()) {
                addPlayerView(pitcherPosition, teamColor, backgroundResource, player);
            }

            for (final BaseballPitcher player : minorTeam.getListPitchers()) {
                addPlayerView(pitcherPosition, teamColor, backgroundResource, player);
            }

            typedArray.recycle();

            emptyListPlayers.setVisibility(View.GONE);
            playersContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addPlayerView(String pitcherPosition, String teamColor, int backgroundResource, final BaseballPlayer player) {
        // Reuses the pitcher lineup row; its playerStrikeouts field shows a position instead,
        // using the batter's own position for a BaseballBatter and the pitcher label for any other
        // player.
        View view = View.inflate(this, R.layout.listview_lineup_pitcher, null);
        ((TextView) view.findViewById(R.id.playerName)).setText(player.name);
        ((TextView) view.findViewById(R.id.playerStrikeouts)).setText(player instanceof BaseballBatter ? ((BaseballBatter) player).position : pitcherPosition);

        // Morale and energy indicators are hidden in this list.
        view.findViewById(R.id.moraleIndicator).setVisibility(View.GONE);
        view.findViewById(R.id.energyIndicator).setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlayer(player);
            }
        });

        // The icon matches the player's level and is tinted with the major team's color.
        Drawable playerDrawable = BitmapHelper.getColoredDrawable(this, player.getLevelIconFromPlayerLevel(), teamColor);
        ((ImageView) view.findViewById(R.id.playerIcon)).setImageDrawable(playerDrawable);

        view.setBackgroundResource(backgroundResource);
        playersContainer.addView(view);
    }

    private void selectPlayer(BaseballPlayer player) {
        Log.d("BS", "Player is " + player.name);
        // Only the ids are passed, plus a flag marking the player as coming from the minor team.
        PlayerDetailsActivity_.intent(this)
                .extra("INTENT_PLAYER_ID", player.id)
                .extra("INTENT_TEAM_ID", dataContainer.player.team.id)
                .extra("INTENT_MINOR_TEAM", true)
                .start();
    }

    private void displayBoosterBonusLayout() {
        if (dataContainer.player.getMinorTeam().hasUnlockedBooster()) {
            // The layout stays hidden unless a booster is unlocked; when shown, it takes the
            // team's parsed color.
            boosterBonusLayout.setBackgroundColor(Color.parseColor(dataContainer.player.team.color));
            boosterBonusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.boosterBonusLayout)
    void onBonusClick() {
        // The check is repeated on click, and the flag is cleared and the layout hidden
        // afterwards, so the bonus pays out once per unlock.
        if (dataContainer.player.getMinorTeam().hasUnlockedBooster()) {
            // Adds the price of booster 1 to the player's money, then opens the booster opening
            // screen for index 1.
            dataContainer.player.money += dataContainer.getBoosterFromId(1).getPrice();
            BoosterOpeningActivity_.intent(this).
                    extra("INTENT_BOOSTER_INDEX", 1).
                    start();
            dataContainer.player.getMinorTeam().setHasUnlockedBooster(false);
            boosterBonusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initCustomTransparentActionBar() {
        Team team = dataContainer.player.team;
        // The background starts fully transparent; onScrollChanged raises its alpha as the content
        // scrolls.
        mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor(team.color));
        mActionBarBackgroundDrawable.setAlpha(0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
        }
        setActionbarTitle(getString(R.string.minor_team_title));
    }

    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // Alpha grows by one per 1.5 px of vertical scroll and is clamped to 0..255, so t = 150
        // gives 100 and any t of 383 or more gives 255.
        int opacity = (int) (t / 1.5);
        if (opacity > 255) opacity = 255;
        else if (opacity < 0) opacity = 0;
        mActionBarBackgroundDrawable.setAlpha(opacity);
        // The status bar gets its own drawable copied from the constant state, carrying the same
        // color and current alpha.
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }

}
