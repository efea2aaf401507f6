/*
 * A card that shows the player's multiplayer league, rank, Elo points and tickets, and starts a
 * league game against an opponent picked by RuthEngine. setGameHelper resolves the signed-in
 * player id and requests a ranking; the answer arrives as a GetRankingEvent on the event bus. The
 * card registers on the bus after its views are bound and unregisters when it is detached. A
 * player with ranking 0 must accept terms first, which uploads the lineup; a TeamUpdatedEvent
 * received while waiting reloads the ranking and retries the search. A game result arrives as an
 * UpdateRankingEvent and is reported against the stored opponent id.
 */
package com.jalnotor.baseball.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.BuildConfig;
import com.jalnotor.baseball.android.MainActivity;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.GameActivity_;
import com.jalnotor.baseball.android.activities.MultiplayerLeaderboardActivity_;
import com.jalnotor.baseball.android.activities.TermsActivity_;
import com.jalnotor.baseball.android.api.ruth.MultiplayerLeagueOpponent;
import com.jalnotor.baseball.android.api.ruth.RuthEngine;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.events.EventBusManager;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.GetRankingEvent;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.events.UpdateLeaderboardEvent;
import com.jalnotor.baseball.android.events.UpdateRankingEvent;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.UIHelper;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.GameHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_multiplayer_league)
public class MultiplayerLeagueCard extends LinearLayout {

    /**
     * Tiers picked by getPlayerLeague from the absolute ranking: 1 to 5 is PLATINIUM, 6 to 20 is
     * GOLDEN, and anything above 20 is ROOKIE.
     */
    public static enum MULTIPLAYER_LEAGUE {
        ROOKIE,
        GOLDEN,
        PLATINIUM
    }

    @ViewById
    ImageView leagueImage;

    @ViewById
    TextView playerRanking;

    @ViewById
    TextView playerEloLabel;

    @ViewById
    View findOpponentButton;

    @ViewById
    TextView playerTickets;

    @ViewById
    View actionsContainer;

    @ViewById
    TextView playerRankingLabel;

    @ViewById
    View loadingLayout;

    @ViewById
    TextView playerEloPoints;

    /**
     * Shared instances that the subclass assigns in its constructor, before any view binding or
     * bus registration happens.
     */
    @Bean
    RuthEngine ruthEngine;

    @Bean
    DataContainer dataContainer;

    @Bean
    EventBusManager eventBusManager;

    /**
     * Cached Games player id. getUserId fills it lazily once the games client is connected, and it
     * stays null until then.
     */
    private String userId;
    /**
     * Opponent of the game launched from this card. It is set when that game starts and cleared
     * once its result is reported, so each result is sent at most once.
     */
    private String currentOpponentId;
    private GameHelper gameHelper;
    /**
     * True from the first-time terms prompt until a TeamUpdatedEvent is handled. While it is set,
     * a click searches without uploading the lineup. Refusing or dismissing the dialog clears it.
     */
    private boolean isWaitingForOpponent = false;

    public MultiplayerLeagueCard(Context context) {
        super(context);
    }

    public MultiplayerLeagueCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiplayerLeagueCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {
        // Registering only after the views are bound means bus handlers that touch views find them
        // set.
        eventBusManager.registerToBus(this);

        // The actions container is made visible only when no current game exists; otherwise it
        // keeps the visibility the layout gives it.
        if (dataContainer.currentGame == null) {
            actionsContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in afterViews, so a detached card stops receiving bus
        // events.
        eventBusManager.unregisterFromBus(this);
    }

    /**
     * The helper is stored before loadRanking because getUserId reads it. If the client is not
     * connected, the ranking is requested with a null id.
     */
    public void setGameHelper(GameHelper gameHelper) {
        this.gameHelper = gameHelper;
        loadRanking();
    }

    /**
     * Only sends the request; the answer comes back later through onRankingLoaded.
     */
    private void loadRanking() {
        String userId = getUserId();
        ruthEngine.getRanking(userId);
    }

    @Subscribe
    @UiThread
    public void onRankingLoaded(GetRankingEvent rankingResult) {
        // On a successful answer, the server's Elo and ranking replace the stored values and are
        // saved, and the offline cache update is requested. Otherwise the stored Elo is shown, and
        // league info appears only when a ranking above zero was stored earlier.
        if (rankingResult.getRanking() != null && rankingResult.getRanking().success) {
            playerEloPoints.setText(getContext().getString(R.string.elo_points, rankingResult.getRanking().elo));
            playerRanking.setVisibility(VISIBLE);
            playerRankingLabel.setVisibility(VISIBLE);

            dataContainer.player.eloPoints = rankingResult.getRanking().elo;
            dataContainer.player.multiplayerRanking = rankingResult.getRanking().ranking;
            displayLeagueInfo(rankingResult.getRanking().ranking);

            // Saving after displayLeagueInfo also persists any ticket conversion that method
            // performed on this path.
            dataContainer.savePlayer();

            ruthEngine.updateRankingFromOfflineCache(getUserId());
            manageAchievements(rankingResult.getRanking());
        } else {
            playerEloPoints.setText(getContext().getString(R.string.elo_points, dataContainer.player.eloPoints));
            // A stored ranking of 0 means none has been received, so this method does not show the
            // league or rank.
            if (dataContainer.player.multiplayerRanking > 0) {
                displayLeagueInfo(dataContainer.player.multiplayerRanking);
                playerRanking.setVisibility(VISIBLE);
                playerRankingLabel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The rank shown is relative to the tier. PLATINIUM shows the absolute rank, GOLDEN subtracts
     * 5, and ROOKIE subtracts 20. For example, absolute rank 7 shows getOrdinalFor(2) with the
     * golden label, and 23 shows getOrdinalFor(3) with the rookie label.
     */
    private void displayLeagueInfo(int ranking) {
        MULTIPLAYER_LEAGUE level = getPlayerLeague(ranking);
        if (level == MULTIPLAYER_LEAGUE.PLATINIUM) {
            leagueImage.setImageResource(R.drawable.platinium_league);
            playerRanking.setText(com.jalnotor.baseball.android.game.GameHelper.getOrdinalFor(ranking) + "\n" + getContext().getString(R.string.multiplayer_league_platinium));
        } else if (level == MULTIPLAYER_LEAGUE.GOLDEN) {
            leagueImage.setImageResource(R.drawable.golden_league);
            playerRanking.setText(com.jalnotor.baseball.android.game.GameHelper.getOrdinalFor(ranking - 5) + "\n" + getContext().getString(R.string.multiplayer_league_golden));
        } else {
            leagueImage.setImageResource(R.drawable.rookie_league);
            playerRanking.setText(com.jalnotor.baseball.android.game.GameHelper.getOrdinalFor(ranking - 20) + "\n" + getContext().getString(R.string.multiplayer_league_rookie));
        }

        // Each refresh converts at most 100 tickets. A balance of 250 becomes 150, and the label
        // below shows the reduced count.
        if (dataContainer.player.getTicketPoints() >= 100) {
            onTicketsWin();
        }

        playerTickets.setText(Integer.toString(dataContainer.player.getTicketPoints()));
    }

    /**
     * Turns 100 tickets into 100 money and shows a toast. This method does not save the player
     * itself.
     */
    private void onTicketsWin() {
        dataContainer.player.setTicketPoints(dataContainer.player.getTicketPoints() - 100);
        dataContainer.player.money += 100;
        UIHelper.toast(getContext(), getContext().getString(R.string.multi_tickets_conversion));
    }

    /**
     * Achievements are attempted only with a connected games client. Rank 1 unlocks both
     * achievements, while ranks 2 to 5 unlock only the platinium-league one.
     */
    private void manageAchievements(UserRanking ranking) {
        if (gameHelper != null && gameHelper.getApiClient() != null && gameHelper.getApiClient().isConnected()) {
            if (ranking.ranking <= 5) {
                dataContainer.unlockAchievement(R.string.achievement_welcome_to_the_platinium_league);
                if (ranking.ranking == 1) {
                    dataContainer.unlockAchievement(R.string.achievement_world_champion);
                }
            }
        }
    }

    /**
     * A player with ranking 0 who is not already waiting sees the terms dialog instead of
     * searching. Any other click shows the loading layout, hides the button and starts the
     * background search, and it also uploads the lineup unless a terms flow is pending.
     */
    @Click(R.id.findOpponentButton)
    void onFindOpponentClick() {
        if (dataContainer.player.multiplayerRanking == 0 && !isWaitingForOpponent) {
            isWaitingForOpponent = true;
            displayTermsDialog();
        } else {
            loadingLayout.setVisibility(VISIBLE);
            findOpponentButton.setVisibility(GONE);
            loadOpponent();
            if (!isWaitingForOpponent) {
                uploadPlayerLineup();
            }
        }
    }

    /**
     * Sends the Games id, display name, and the avatar and banner URIs (each an empty string when
     * absent) to RuthEngine.updateTeam. Nothing is sent unless the client reports connected.
     */
    private void uploadPlayerLineup() {
        if (gameHelper != null && gameHelper.getApiClient().isConnected()) {
            Player player = Games.Players.getCurrentPlayer(gameHelper.getApiClient());
            String userId = player.getPlayerId();
            String userName = player.getDisplayName();
            String userAvatar = "";
            if (player.hasHiResImage()) {
                userAvatar = player.getHiResImageUri().toString();
            }
            String userBanner = "";
            if (player.getBannerImageLandscapeUri() != null) {
                userBanner = player.getBannerImageLandscapeUri().toString();
            }
            ruthEngine.updateTeam(getContext(), userId, userName, userAvatar, userBanner);
        }
    }

    @Subscribe
    @UiThread
    public void onTeamUpdatedEvent(TeamUpdatedEvent teamUpdatedEvent) {
        // Acts only while a terms flow is pending. It refreshes the ranking, then re-enters
        // onFindOpponentClick with the flag still true, so that call takes the search branch
        // without a second lineup upload. The flag is cleared only after that call for this
        // reason.
        if (isWaitingForOpponent) {
            loadRanking();
            onFindOpponentClick();
            isWaitingForOpponent = false;
        }
    }

    @Click(R.id.leaderboardButton)
    void onLeaderboardClick() {
        MultiplayerLeaderboardActivity_.intent(getContext()).start();
    }

    /**
     * Runs off the UI thread because getOpponent returns its result synchronously. The app version
     * code is sent along with the player id.
     */
    @Background
    protected void loadOpponent() {
        String userId = getUserId();
        MultiplayerLeagueOpponent opponent = ruthEngine.getOpponent(userId, BuildConfig.VERSION_CODE);
        onOpponentLoaded(opponent);
    }

    /**
     * Returns the cached id, or looks it up from the connected games client and caches it. It
     * returns null without caching when the helper or client is missing or disconnected, or when
     * the lookup throws, so a later call tries again.
     */
    private String getUserId() {
        if (userId == null) {
            if (gameHelper != null && gameHelper.getApiClient() != null && gameHelper.getApiClient().isConnected()) {
                try {
                    userId = Games.Players.getCurrentPlayer(gameHelper.getApiClient()).getPlayerId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
        return userId;
    }

    /**
     * Restores the button and hides the loading layout, then hands the opponent to
     * startMultiplayerGame, which runs on a background thread.
     */
    @UiThread
    protected void onOpponentLoaded(MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
        loadingLayout.setVisibility(GONE);
        findOpponentButton.setVisibility(VISIBLE);
        startMultiplayerGame(multiplayerLeagueOpponent);
    }

    @Background
    protected void startMultiplayerGame(MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
        // The home team comes from the first season and is deep-copied through a Gson round trip,
        // so the energy and lineup changes below leave the stored team untouched.
        Season season = dataContainer.getSeasonByIndex(0);
        Team homeTeam = season.getTeamById(dataContainer.player.team.id);
        Gson gson = new Gson();
        homeTeam = gson.fromJson(gson.toJson(homeTeam), Team.class);

        Log.d("BS", "Opponent is " + multiplayerLeagueOpponent);

        // A game starts only for a successful answer with a non-empty opponent id; the opponent's
        // team is parsed from its JSON data. Any other answer only shows a toast, so the stored
        // opponent id is not set.
        if (multiplayerLeagueOpponent != null
                && multiplayerLeagueOpponent.success
                && !Strings.isNullOrEmpty(multiplayerLeagueOpponent.userId)) {
            Team visitorTeam = gson.fromJson(multiplayerLeagueOpponent.data, Team.class);
            currentOpponentId = multiplayerLeagueOpponent.userId;

            // Both sides go through the same three preparation calls in the same order before the
            // game is created.
            visitorTeam.putAtMaxEnergy();
            visitorTeam.rotateLineup(true);
            visitorTeam.pickBestPitchers();

            homeTeam.putAtMaxEnergy();
            homeTeam.rotateLineup(true);
            homeTeam.pickBestPitchers();

            // startGameActivity reads both teams back from dataContainer.currentGame, so this call
            // must come first.
            dataContainer.startMultiplayerGame(homeTeam, visitorTeam);
            startGameActivity(multiplayerLeagueOpponent);
        } else {
            ((MainActivity)getContext()).toastInUiThread(R.string.multiplayer_league_no_opponent);
        }
    }

    /**
     * Announces the home and visitor team names from the current game, then launches the game
     * screen with both multiplayer extras set to true.
     */
    @UiThread
    public void startGameActivity(MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
        UIHelper.toast(getContext(),
                getContext().getString(R.string.multiplayer_league_start,
                        dataContainer.currentGame.getHomeTeam().getTeamCompleteName(getContext()),
                        dataContainer.currentGame.getVisitorTeam().getTeamCompleteName(getContext())));
        Intent intent = GameActivity_.intent(getContext()).get();
        intent.putExtra("INTENT_MULTIPLAYERS", true);
        intent.putExtra("INTENT_MULTIPLAYERS_LEAGUE", true);

        getContext().startActivity(intent);
    }

    @Subscribe
    @UiThread
    public void onRankingToUpdate(UpdateRankingEvent updateRankingEvent) {
        // The result is reported once, only against an opponent found through this card, and a
        // result of 1 also unlocks an achievement.
        if (!Strings.isNullOrEmpty(currentOpponentId)) {
            String userId = getUserId();
            ruthEngine.updateRanking(userId, currentOpponentId, updateRankingEvent.getResult());
            currentOpponentId = null;
            if (updateRankingEvent.getResult() == 1) {
                dataContainer.unlockAchievement(R.string.achievement_in_the_league);
            }
        }

        // A positive score is posted to the most-points leaderboard whether or not a ranking
        // update was sent above.
        if (updateRankingEvent.getPlayerScore() > 0) {
            EventBusManager_.getInstance_(getContext())
                    .postToBus(new UpdateLeaderboardEvent(
                            R.string.leaderboard_multiplayer_games__most_points,
                            updateRankingEvent.getPlayerScore()));
        }
    }

    /**
     * Bounds are inclusive: 5 is PLATINIUM, 6 and 20 are GOLDEN, and 21 is ROOKIE. Zero and
     * negative values also fall into PLATINIUM.
     */
    public MULTIPLAYER_LEAGUE getPlayerLeague(int ranking) {
        return ranking <= 5 ? MULTIPLAYER_LEAGUE.PLATINIUM :
               ranking <= 20 ? MULTIPLAYER_LEAGUE.GOLDEN : MULTIPLAYER_LEAGUE.ROOKIE;
    }

    /**
     * Shows the terms layout in a cancelable dialog. Accepting uploads the lineup with the flag
     * still set, so the search resumes when a TeamUpdatedEvent arrives. Tapping the terms label
     * opens the full terms screen.
     */
    private void displayTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multiplayer_terms, null);
        builder.setView(dialogView).setCancelable(true);
        // Refusing or dismissing clears the flag, so the next click shows the terms dialog again.
        builder.setNegativeButton(R.string.multiplayer_terms_refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isWaitingForOpponent = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isWaitingForOpponent = false;
            }
        });
        builder.setPositiveButton(R.string.multiplayer_terms_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                acceptTerms();
            }
        });
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.termsLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTerms();
            }
        });
        dialog.show();
    }

    private void acceptTerms() {
        uploadPlayerLineup();
    }

    private void viewTerms() {
        TermsActivity_.intent(getContext()).start();
    }
}
