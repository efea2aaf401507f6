/*
 * A header view for a player details screen that shows the player's name, a level-and-role line,
 * an optional title and a line of notable stats. The AndroidAnnotations @EViewGroup and @ViewById
 * annotations bind the layout and fields, and updateUI must run only after those fields are set.
 * Batters and pitchers take separate branches that read different string arrays indexed by enum
 * ordinals.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_player_details_header)
public class PlayerDetailsHeader extends RelativeLayout{
    @ViewById
    TextView playerFeaturedStats;
    @ViewById
    TextView playerName;
    @ViewById
    TextView playerTitle;
    @ViewById
    TextView playerType;

    public PlayerDetailsHeader(Context context) {
        super(context);
    }

    public PlayerDetailsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDetailsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when either player or team is null, so the text from an earlier call stays on
     * screen. Any player that is not a BaseballBatter is treated as a BaseballPitcher and cast to
     * it.
     */
    public void updateUI(BaseballPlayer player, Team team, boolean fromPlayerMarket) {
        if (player != null && team != null) {
            // The player_level array must list its entries in the same order as the playerLevel
            // enum, because the ordinal is the index. For example, a level with ordinal 2 shows
            // the third entry, followed by a space before the role text.
            boolean isBatter = player instanceof BaseballBatter;

            // Player name
            playerName.setText(player.name);

            // Player type
            String playerTypeStr = getResources().getStringArray(R.array.player_level)[player.playerLevel.ordinal()] + " ";
            if (isBatter) {
                playerTypeStr += getContext().getString(R.string.batter);
                // best_at_ is joined directly to the position value, so any separating space or
                // punctuation has to come from the string resource itself.
                playerTypeStr += getContext().getString(R.string.best_at_) + ((BaseballBatter) player).position;
            } else {
                playerTypeStr += getContext().getString(R.string.pitcher);
            }
            playerType.setText(playerTypeStr);

            // Player title & Featured stats
            playerTitle.setVisibility(View.VISIBLE);
            // The title is made visible first so that a view hidden by an earlier call reappears.
            // Each branch below hides it again only when no title applies.
            if (isBatter) {
                final BaseballBatter playerAsBatter = (BaseballBatter) player;

                // Play style takes priority over the batter title: a batter with both shows only
                // the play style. The batter_play_styles array is indexed by the play style
                // ordinal.
                if (playerAsBatter.playStyle != BaseballBatter.PLAY_STYLE.NONE) {
                    final String batterPlayStyle =
                            getResources().getStringArray(R.array.batter_play_styles)
                                    [((BaseballBatter) player).playStyle.ordinal()];
                    playerTitle.setText(batterPlayStyle);
                } else if (playerAsBatter.playerTitle != BaseballBatter.BATTER_TITLE.NONE) {
                    final String playerTitleStr =
                            getResources().getStringArray(R.array.batter_titles)
                                    [playerAsBatter.playerTitle.ordinal()];
                    playerTitle.setText(playerTitleStr);
                } else {
                    playerTitle.setVisibility(View.GONE);
                }

                // StatsEngine builds the featured stats text, which is shown for every batter
                // whichever title branch ran.
                final String notableDetails =
                        StatsEngine.getNotableCharacAboutBatter(playerAsBatter);
                playerFeaturedStats.setText(notableDetails);
            } else {
                final BaseballPitcher playerAsPitcher = (BaseballPitcher) player;

                // Pitchers have no play style, so only the pitcher title decides whether the title
                // line shows, using pitcher_titles indexed by ordinal.
                if (playerAsPitcher.playerTitle != BaseballPitcher.PITCHER_TITLE.NONE) {
                    final String playerTitleStr =
                            getResources().getStringArray(R.array.pitcher_titles)
                                    [playerAsPitcher.playerTitle.ordinal()];
                    playerTitle.setText(playerTitleStr);
                } else {
                    playerTitle.setVisibility(View.GONE);
                }

                final String notableDetails =
                        StatsEngine.getNotableCharacAboutPitcher(playerAsPitcher);
                playerFeaturedStats.setText(notableDetails);
            }
        }
    }
}
