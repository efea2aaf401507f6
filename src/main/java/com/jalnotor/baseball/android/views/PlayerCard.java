/*
 * Fills a card for one batter or pitcher with name, a level icon tinted in the team colour, a
 * level and role title, a speciality line, games count, morale and energy icons, and either a
 * contract price or the team name. It also picks the action shown: a training button for the
 * user's own team, or a trade button for another team while trading is open and that team has
 * players to spare. updateUI stores the team and player ids, which onTradeClick sends to the trade
 * screen. The trade action needs the host context to be a BaseballActivity.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.activities.TradeActivity_;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.DataContainer_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_player_card)
public class PlayerCard extends LinearLayout {

    /**
     * Request code for the trade screen, so the host activity can tell its result apart from other
     * results.
     */
    public static final int REQUEST_TRADE = 303;

    @ViewById
    ImageView playerIcon;
    @ViewById
    TextView nameLabel;
    @ViewById
    TextView titleLabel;
    @ViewById
    TextView specialityLabel;
    @ViewById
    TextView moralLabel;
    @ViewById
    TextView energyLabel;
    @ViewById
    TextView gamesCountLabel;
    @ViewById
    TextView teamLabel;
    @ViewById
    View tradeValidateButton;
    @ViewById
    View enrolValidateButton;
    @ViewById
    View trainingButton;
    /**
     * Set only by a full updateUI run. They stay null if the card was never filled.
     */
    private String teamId;
    private String playerId;

    public PlayerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCard(Context context) {
        super(context);
    }

    public void updateUI(BaseballPlayer player, Team team, boolean enrolPosition) {

        // If either argument is null, the card and the stored ids are left as they were.
        if (player != null && team != null) {

            final boolean isBatter = player instanceof BaseballBatter;

            nameLabel.setText(player.name);

            // Get a colored player level icon
            Drawable drawable = BitmapHelper.getColoredDrawable(getContext(),
                    player.getLevelIconFromPlayerLevel(), team.color);
            playerIcon.setImageDrawable(drawable);

            // Set player level and position
            String title = getResources().getStringArray(R.array.player_level)[player
                    .playerLevel.ordinal()] + " ";
            if (isBatter) {
                title += getContext().getString(R.string.batter);
                title += " - " + ((BaseballBatter) player).position;
            } else
                title += getContext().getString(R.string.pitcher);
            titleLabel.setText(title);

            // Display the player special title
            if (isBatter) {
                BaseballBatter b = (BaseballBatter) player;
                // A play style takes precedence over a batter title. If both are NONE, the line is
                // hidden.
                if (b.playStyle != BaseballBatter.PLAY_STYLE.NONE) {
                    specialityLabel.setText(getResources().getStringArray(
                            R.array.batter_play_styles)[((BaseballBatter) player).playStyle
                            .ordinal()]);
                } else if (b.playerTitle != BaseballBatter.BATTER_TITLE.NONE) {
                    specialityLabel.setText(getResources().getStringArray(
                            R.array.batter_titles)[b.playerTitle.ordinal()]);
                } else
                    specialityLabel.setVisibility(View.GONE);
            } else {
                BaseballPitcher p = ((BaseballPitcher) player);
                if (p.playerTitle != BaseballPitcher.PITCHER_TITLE.NONE) {
                    specialityLabel.setText(getResources().getStringArray(
                            R.array.pitcher_titles)[p.playerTitle.ordinal()]);
                } else
                    specialityLabel.setVisibility(View.GONE);
            }

            // Display the player games count
            if (isBatter)
                gamesCountLabel.setText(Html.fromHtml(getContext().getString(
                        R.string.games_s, Math.round(player.getSeasonGames()))));
            else
                gamesCountLabel.setVisibility(View.GONE);

            // The text is set before the icons so that updateMoraleAndEnergyLabels only has to
            // attach the drawables.
            moralLabel.setText(R.string.moral_s);

            // Moral and energy icons are set by a public method that can also
            // be called on its own
            updateMoraleAndEnergyLabels(player);

            // Display the player's team name
            if (enrolPosition) {
                // Display the player's price to enrol him
                teamLabel.setText(player.getPlayerPrice() + "M$ contract");
                // In enrol mode the games count is hidden for batters too, overriding the value
                // set above.
                enrolValidateButton.setVisibility(View.VISIBLE);
                gamesCountLabel.setVisibility(View.GONE);
            } else
                teamLabel.setText(getContext().getString(
                        R.string.team_name_formatter, team.name, team.city));

            if (!enrolPosition) {
                // Compares against the user's own team held in DataContainer. Training is offered
                // only for one's own players, and trading only for other teams.
                if (team.id.equals(DataContainer_.getInstance_(getContext()).player.team.id))
                    trainingButton.setVisibility(View.VISIBLE);
                else {
                    Season season = DataContainer_.getInstance_(getContext())
                            .getSeasonByIndex(0);
                    // Check if the team is a man more to be able to trade one
                    // of his players
                    if (season.isTradingOpen()
                            && ((isBatter && team.listBatters.size() > GameConsts.ROSTER_BATTERS_MIN) || (!isBatter && team.listPitchers
                            .size() > 4)))
                        tradeValidateButton.setVisibility(View.VISIBLE);
                }
            }

            // Stored last, so the ids match the player and team just shown.
            teamId = team.id;
            playerId = player.id;
        }
    }

    /**
     * Public so the icons can be refreshed alone when morale or energy changes, without redrawing
     * the whole card.
     */
    public void updateMoraleAndEnergyLabels(BaseballPlayer player) {

        // Set the morale and energy icons of the player
        moralLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                getLevelIcon(player.getMorale()), 0);
        energyLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                getLevelIcon(player.getEnergy()), 0);
    }

    /**
     * Maps a level to an arrow icon in bands of 20: 80 and up gives up, 60 to 79 gives half up, 40
     * to 59 gives forward, 20 to 39 gives half down, and anything lower, including negatives,
     * gives down. For example, 55 selects the forward icon.
     */
    public int getLevelIcon(int level) {

        int iconId = R.drawable.ic_action_down;

        if (level >= 80)
            iconId = R.drawable.ic_action_up;
        else if (level >= 60)
            iconId = R.drawable.ic_action_halfup;
        else if (level >= 40)
            iconId = R.drawable.ic_navigation_forward;
        else if (level >= 20)
            iconId = R.drawable.ic_action_halfdown;

        return iconId;
    }

    @Click(R.id.tradeValidateButton)
    public void onTradeClick() {
        // The ids travel as string extras. The cast below fails unless the card sits in a
        // BaseballActivity, which receives the result under REQUEST_TRADE.
        Intent intent = TradeActivity_.intent(getContext()).get();
        intent.putExtra("INTENT_TEAM_ID", teamId);
        intent.putExtra("INTENT_PLAYER_ID", playerId);
        ((BaseballActivity) getContext())
                .startActivityForResult(intent, REQUEST_TRADE);
    }
}
