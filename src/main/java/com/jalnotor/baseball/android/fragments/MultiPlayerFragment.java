/*
 * Runs a two-player real-time baseball match over Google Play Games. Signed-out users see a
 * sign-in panel; signed-in users see the online panel, where a host invites one opponent, a room
 * is created or joined, and the system waiting room holds until play. Messages are plain strings
 * sorted by content and by multiPlayerType: the joiner sends its team as JSON, the host builds the
 * game from it and replies with an init ack, then streams GameScore JSON after each update and an
 * end ack at the finish. mRoomId, listParticipants and currentPlayerId are filled by room
 * callbacks and read by every send, and leaveGame resets the room and the stored current game. The
 * last finished match is saved and shown as a score card on each resume.
 */
package com.jalnotor.baseball.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.GameActivity_;
import com.jalnotor.baseball.android.activities.GameScoreActivity_;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.api.ruth.RuthEngine;
import com.jalnotor.baseball.android.events.MultiPlayerGameEndEvent;
import com.jalnotor.baseball.android.events.MultiPlayerGameScoreUpdateEvent;
import com.jalnotor.baseball.android.events.MultiPlayerGameUpdateEvent;
import com.jalnotor.baseball.android.events.MultiStopGameEvent;
import com.jalnotor.baseball.android.events.UpdateLeaderboardEvent;
import com.jalnotor.baseball.android.game.GameConsts.MULTI_PLAYER_TYPE;
import com.jalnotor.baseball.android.game.MultiPlayersGameHelper;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.MultiPlayerGamescore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.views.MultiplayerLeagueCard;
import com.jalnotor.baseball.android.views.RoundedTransformation;
import com.jalnotor.helpers.android.NetworkHelper;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.UIHelper;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as its own room, message and reliable-send listener, so each RoomConfig built here and each
 * send passes this.
 */
@EFragment(R.layout.fragment_multiplayer)
public class MultiPlayerFragment extends DrawerFragment implements RoomUpdateListener, RealTimeMessageReceivedListener, RealTimeMultiplayer.ReliableMessageSentCallback {

    /**
     * Request codes sorted in onActivityResult: opponent picker, waiting room, and a launched game
     * whose return leaves the room.
     */
    static final int INTENT_SELECT_PLAYERS = 10000;
    static final int INTENT_WAITING_ROOM = 10002;
    static final int INTENT_LAUNCH_GAME = 3003;

    @Bean
    RuthEngine ruthEngine;

    @ViewById
    ViewGroup offlineLayout;

    @ViewById
    ViewGroup onlineLayout;

    @ViewById
    ImageView playerAvatar;

    @ViewById
    TextView onlineTitle;

    @ViewById
    View inviteFriendButton;

    @ViewById
    MultiplayerLeagueCard multiplayerLeagueCard;

    @ViewById
    TextView gameInProgressLabel;

    @ViewById
    ViewGroup lastGameContainer;

    @ViewById
    TextView lastGameTitle;

    @ViewById
    ImageView lastGameHostImage;

    @ViewById
    TextView lastGameHostName;

    @ViewById
    ImageView lastGameJoinImage;

    @ViewById
    TextView lastGameJoinName;

    @ViewById
    TextView scoreHomeFirstLetter;

    @ViewById
    TextView scoreVisitorFirstLetter;

    @ViewById
    TextView scoreHomeTeamLabel;

    @ViewById
    TextView scoreVisitorTeamLabel;

    @ViewById
    TextView scoreHomeTeamScore;

    @ViewById
    TextView scoreVisitorTeamScore;

    /**
     * Filled by onRoomConnected and null until then; the sends and the end-of-game participant
     * loops read it.
     */
    private List<Participant> listParticipants;

    /**
     * HOST after sending an invitation, JOINER after accepting one. While null, no branch of
     * onRealTimeMessageReceived matches, so incoming messages are only logged.
     */
    private MULTI_PLAYER_TYPE multiPlayerType;
    /**
     * Set when room creation or joining succeeds. leaveGame skips the leave call while it is null
     * or empty.
     */
    private String mRoomId;
    /**
     * This device's participant id within the room, looked up in onRoomConnected from its Games
     * player id.
     */
    private String currentPlayerId;

    boolean mPlaying = false;
    /**
     * Shared parser for incoming score JSON and for the empty GameScore sent to the joiner's score
     * screen.
     */
    private Gson gson = new Gson();

    @AfterViews
    void afterViews() {
        getMainActivity().setActionBarDrawableOpacity(255);
        handleBusLifecycle = false;
        getMainActivity().setActionbarTitle(getString(R.string.multiplayer));

        // While signed out, the offline panel with the sign-in button stays until
        // onPlayGamesSignIn swaps in the online panel.
        if (getGamesHelper().isSignedIn()) {
            inflateMultiplayerLayout();
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            onlineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the card before views are injected. Refreshing on every resume
        // picks up a match saved by onMultiPlayerGameUpdated while the game activity was in front.
        if (lastGameContainer != null) {
            inflateLastGameUi();
        }
    }

    private void inflateMultiplayerLayout() {
        offlineLayout.setVisibility(View.GONE);
        onlineLayout.setVisibility(View.VISIBLE);
        multiplayerLeagueCard.setVisibility(View.VISIBLE);

        // Loads the signed-in player's icon as the rounded avatar.
        Picasso.with(getActivity())
                .load(Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getIconImageUrl())
                .transform(new RoundedTransformation(100, 0))
                .into(playerAvatar);

        // A stored current game hides the invite button and shows the in-progress label instead.
        if (dataContainer.currentGame == null) {
            inviteFriendButton.setVisibility(View.VISIBLE);
        } else {
            inviteFriendButton.setVisibility(View.GONE);
            gameInProgressLabel.setVisibility(View.VISIBLE);
        }
        onlineTitle.setTypeface(FontManager.RobotoLight);
        // Hands the games helper to the league card so it can use the same client.
        multiplayerLeagueCard.setGameHelper(getGamesHelper());
    }

    private void inflateLastGameUi() {

        MultiPlayerGamescore multiPlayerGamescore = dataContainer.getLastMultiPlayerGameScore();
        if (multiPlayerGamescore != null) {

            // One transformation instance serves both avatar loads; ic_other_player fills in while
            // loading and on a failed load.
            RoundedTransformation roundedAvatar = new RoundedTransformation(256, 0);

            Picasso.with(getActivity())
                    .load(multiPlayerGamescore.hostAvatarurl)
                    .transform(roundedAvatar)
                    .error(R.drawable.ic_other_player)
                    .placeholder(R.drawable.ic_other_player)
                    .into(lastGameHostImage);

            Picasso.with(getActivity())
                    .load(multiPlayerGamescore.joinerAvatarUrl)
                    .transform(roundedAvatar)
                    .error(R.drawable.ic_other_player)
                    .placeholder(R.drawable.ic_other_player)
                    .into(lastGameJoinImage);

            lastGameTitle.setTypeface(FontManager.RobotoLight);

            lastGameHostName.setText(multiPlayerGamescore.hostName);
            lastGameJoinName.setText(multiPlayerGamescore.joinerName);

            scoreHomeFirstLetter.setText(multiPlayerGamescore.gameScore.homeTeam.getFirstLetter());
            // Color.parseColor throws on a malformed string, so a saved match needs valid color
            // strings for both teams or this refresh fails.
            scoreHomeFirstLetter.setTextColor(Color.parseColor(multiPlayerGamescore.gameScore.homeTeam.color));
            scoreHomeFirstLetter.setTypeface(FontManager.SportsWorld);

            scoreVisitorFirstLetter.setText(multiPlayerGamescore.gameScore.visitorTeam.getFirstLetter());
            scoreVisitorFirstLetter.setTextColor(Color.parseColor(multiPlayerGamescore.gameScore.visitorTeam.color));
            scoreVisitorFirstLetter.setTypeface(FontManager.SportsWorld);

            scoreHomeTeamLabel.setText(multiPlayerGamescore.gameScore.homeTeam.getTeamCompleteName(getActivity()));
            scoreVisitorTeamLabel.setText(multiPlayerGamescore.gameScore.visitorTeam.getTeamCompleteName(getActivity()));

            scoreHomeTeamScore.setText(Integer.toString(multiPlayerGamescore.gameScore.finalHomeTeamScore));
            scoreVisitorTeamScore.setText(Integer.toString(multiPlayerGamescore.gameScore.finalVisitorTeamScore));

            scoreHomeTeamScore.setTypeface(FontManager.RobotoLight);
            scoreVisitorTeamScore.setTypeface(FontManager.RobotoLight);

            // The card shows only when a saved match exists; otherwise the container is hidden.
            lastGameContainer.setVisibility(View.VISIBLE);
        } else {
            lastGameContainer.setVisibility(View.GONE);
        }

    }

    @Click(R.id.multiplayer_invite_friend)
    void onInviteFriendClick() {
        if (getGamesHelper().getApiClient().isConnected()) {
            // The picker is limited to exactly one opponent (minimum 1, maximum 1). The click does
            // nothing while the client is disconnected.
            Intent i = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getGamesHelper().getApiClient(), 1, 1);
            startActivityForResult(i, INTENT_SELECT_PLAYERS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == INTENT_SELECT_PLAYERS) {
            if (resultCode == Activity.RESULT_OK) {
                // Ids of the players chosen in the picker, all added as invitees below.
                final ArrayList<String> invitees = intent.getStringArrayListExtra
                        (Games.EXTRA_PLAYER_IDS);
                int minAutoMatchPlayers = intent.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
                int maxAutoMatchPlayers = intent.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

                Bundle autoMatchCriteria = null;

                // Auto-match criteria are built only when the picker asked for at least one
                // auto-matched player; with 0, the room holds just the chosen invitees.
                if (minAutoMatchPlayers > 0) {
                    autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                            minAutoMatchPlayers, maxAutoMatchPlayers, 0);
                } else {
                    autoMatchCriteria = null;
                }

                RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
                roomConfigBuilder.addPlayersToInvite(invitees);
                if (autoMatchCriteria != null) {
                    roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
                }
                roomConfigBuilder.setMessageReceivedListener(this);
                RoomConfig roomConfig = roomConfigBuilder.build();
                // Creation is asynchronous; the result arrives in onRoomCreated and later
                // onRoomConnected.
                Games.RealTimeMultiplayer.create(getGamesHelper().getApiClient(), roomConfig);

                // The screen stays on while the room is set up. clearWindowFlags removes this on
                // room errors and when the waiting room is cancelled or left.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                UIHelper.toast(getActivity(), getString(R.string.multi_invitation_sent));

                // Marks this device as host, so the team JSON from the other side routes to
                // initGameFromVisitorTeam.
                multiPlayerType = MULTI_PLAYER_TYPE.HOST;
                return;
            }

        } else if (requestCode == INTENT_WAITING_ROOM) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK means the waiting room saw every participant connect, so setup moves
                // on to startGame.
                startGame();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled or left waiting room closes the room and drops the keep-screen-on
                // flag.
                leaveGame();
                clearWindowFlags();
            } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                leaveGame();
                clearWindowFlags();
                return;
            }
        } else if (requestCode == INTENT_LAUNCH_GAME) {
            // Returning from the launched game ends the session and leaves the room.
            leaveGame();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the flag set in startGame, then leaves any open room.
        getMainActivity().keepGameApiConnection = false;
        leaveGame();
    }

    private void startGame() {
        // The loading dialog stays up for the host until the joiner's team arrives, and for the
        // joiner until the init ack.
        startLoading(getString(R.string.multi_prepare_to_start));
        // Orientation is locked so a rotation during setup does not recreate the fragment
        // mid-handshake.
        getMainActivity().lockCurrentOrientation();
        // Only the joiner sends here, serializing its own team from season 0. The host waits for
        // that message before building the game.
        if (multiPlayerType == MULTI_PLAYER_TYPE.JOINER) {
            Season currentSeason = dataContainer.getSeasonByIndex(0);
            Team currentTeam = currentSeason.getTeamById(dataContainer.player.team.id);

            String joinerTeamJson = new Gson().toJson(currentTeam);
            MultiPlayersGameHelper.sendMultiPlayerMessage(joinerTeamJson, listParticipants, currentPlayerId, getGamesHelper(), mRoomId, this);
        }
        // Set true here and reset in onDestroy.
        getMainActivity().keepGameApiConnection = true;
        dataContainer.unlockAchievement(R.string.achievement_bff);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {

        // On a reçu un message ici
        String message = new String(realTimeMessage.getMessageData());

        // Checks run in order and each pairs a content test with the role. For example, a message
        // holding coachName that reaches the joiner matches nothing and is logged as unknown.
        if (message.contains("\"visitorTeamId\":") && multiPlayerType == MULTI_PLAYER_TYPE.JOINER) {
            // we receiving scoregame from the host !
            receivingGameScoreFromHost(message);
        } else if (message.contains("coachName") && multiPlayerType == MULTI_PLAYER_TYPE.HOST) {
            // Le guest a envoyé sont equipe
            initGameFromVisitorTeam(message);
            // initGameFromVisitorTeam is a background method and returns at once, so the init ack
            // goes out while the host is still building the game.
            MultiPlayersGameHelper.sendAck(MultiPlayersGameHelper.ACK_TYPE.init, listParticipants, currentPlayerId, getGamesHelper(), mRoomId, this);
            stopLoading();
        } else if (message.equals(MultiPlayersGameHelper.ACK_TYPE.init.toString()) && multiPlayerType == MULTI_PLAYER_TYPE.JOINER) {
            // pouf faut lancer la game
            stopLoading();
            // The joiner opens the score screen with an empty GameScore; later host updates arrive
            // through MultiPlayerGameScoreUpdateEvent.
            Intent intent = GameScoreActivity_.intent(getActivity()).get();
            GameScore gameScore = new GameScore();
            intent.putExtra("INTENT_GAMESCORE_JSON", gson.toJson(gameScore));
            intent.putExtra("INTENT_MULTIPLAYER", true);
            getActivity().startActivity(intent);
        }
        else if (message.equals(MultiPlayersGameHelper.ACK_TYPE.end.toString()) && multiPlayerType == MULTI_PLAYER_TYPE.JOINER) {
            // This device is the joiner; the other participant is the host.
            final MultiPlayerGamescore multiPlayerGamescore = new MultiPlayerGamescore();
            multiPlayerGamescore.joinerName = Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getDisplayName();
            multiPlayerGamescore.joinerAvatarUrl = Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getHiResImageUrl();

            // The first participant whose display name differs from the local player's is taken as
            // the host.
            for (int i = 0; i < listParticipants.size(); i++) {
                Participant participant = listParticipants.get(i);
                if (participant.getPlayer().getDisplayName().equals(multiPlayerGamescore.joinerName)) continue;
                multiPlayerGamescore.hostName = participant.getPlayer().getDisplayName();
                multiPlayerGamescore.hostAvatarurl = participant.getPlayer().getHiResImageUrl();
                break;
            }

            // Only names and avatars are filled here; gameScore is left unset on this object.
            bus.postToBus(new MultiPlayerGameEndEvent(multiPlayerGamescore));
        } else {
            Log.w("BS", "Unknown message: " + message);
        }
    }

    @UiThread
    protected void receivingGameScoreFromHost(String message) {
        // Runs on the UI thread, so bus subscribers receive the update there.
        GameScore gameScore = gson.fromJson(message, GameScore.class);
        bus.postToBus(new MultiPlayerGameScoreUpdateEvent(gameScore));
    }

    @Subscribe
    @UiThread
    public void onMultiPlayerGameUpdated(MultiPlayerGameUpdateEvent event) {
        // Runs on the device that owns the game. Without an attached activity, the room is left
        // instead of sending.
        if (getMainActivity() != null) {
            GameScore gameScore = new GameScore();
            // Both teams are copied across separately from initFromGame so receivers get full team
            // objects.
            gameScore.initFromGame(event.getGame());
            gameScore.homeTeam = event.getGame().getHomeTeam();
            gameScore.visitorTeam = event.getGame().getVisitorTeam();
            if (event.isFinished()) {
                // The end ack tells the joiner to run its own end-of-match handling through the
                // JOINER end branch.
                MultiPlayersGameHelper.sendAck(MultiPlayersGameHelper.ACK_TYPE.end, listParticipants, currentPlayerId, getGamesHelper(), mRoomId, this);

                final MultiPlayerGamescore multiPlayerGamescore = new MultiPlayerGamescore();
                multiPlayerGamescore.gameScore = gameScore;
                multiPlayerGamescore.hostName = Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getDisplayName();
                multiPlayerGamescore.hostAvatarurl = Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getHiResImageUrl();

                // Mirrors the joiner loop: the first participant whose display name differs from
                // the host's is recorded as joiner.
                for (int i = 0; i < listParticipants.size(); i++) {
                    Participant participant = listParticipants.get(i);
                    if (participant.getPlayer().getDisplayName().equals(multiPlayerGamescore.hostName)) continue;
                    multiPlayerGamescore.joinerName = participant.getPlayer().getDisplayName();
                    multiPlayerGamescore.joinerAvatarUrl = participant.getPlayer().getHiResImageUrl();
                    break;
                }

                // This saved match is the one inflateLastGameUi shows on the next resume.
                dataContainer.saveLastMultiplayerGame(multiPlayerGamescore);

                int playerTeamScore = 0;
                // The score sent to the leaderboard is the local player's team score, whichever
                // side that team played.
                if (gameScore.homeTeamId.equals(dataContainer.player.team.id)) {
                    playerTeamScore = gameScore.finalHomeTeamScore;
                } else {
                    playerTeamScore = gameScore.finalVisitorTeamScore;
                }

                // Example: if this player's team was home and the game ended 7 to 4, 7 is
                // submitted to the most-points leaderboard.
                getMainActivity().updateLeaderboard(R.string.leaderboard_multiplayer_games__most_points, playerTeamScore);
            } else {
                // Mid-game snapshots also carry the inning and the turn, and the joiner recognises
                // them by the visitorTeamId key in the JSON.
                gameScore.currentInning = event.getGame().currentInning;
                gameScore.currengGameTurn = event.getGame().currentTurn;
                Gson gson = new Gson();
                String gameScoreSerialize = gson.toJson(gameScore);

                MultiPlayersGameHelper.sendMultiPlayerMessage(gameScoreSerialize, listParticipants, currentPlayerId, getGamesHelper(), mRoomId, this);
            }
        } else {
            leaveGame();
        }
    }

    @Override
    public void onRealTimeMessageSent(int status, int tokenId, String arg2) {
        // Don't care
    }

    /**
     * Runs off the UI thread. The host's team goes through a JSON round trip to get a separate
     * copy, so putAtMaxEnergy does not change the season's team object.
     */
    @Background
    protected void initGameFromVisitorTeam(String message) {

        try {
            Season currentSeason = dataContainer.getSeasonByIndex(0);
            Team currentTeam = currentSeason.getTeamById(dataContainer.player.team.id);
            Gson gson = new Gson();
            Team visitorTeam = gson.fromJson(message, Team.class);
            Team myTeam = gson.fromJson(gson.toJson(currentTeam), Team.class);
            // Both teams start at full energy whatever state they were saved in.
            visitorTeam.putAtMaxEnergy();
            myTeam.putAtMaxEnergy();
            dataContainer.startMultiplayerGame(myTeam, visitorTeam);

            // Start game activity
            startGameActivity();
        } catch (Exception e) {
            // A parse or lookup failure is only printed, and no game activity starts.
            e.printStackTrace();
        }
    }

    @UiThread
    public void startGameActivity() {
        Intent intent = GameActivity_.intent(getActivity()).get();
        // This extra tells the game activity it is running a multiplayer game.
        intent.putExtra("INTENT_MULTIPLAYERS", true);
        startActivity(intent);
    }

    @Subscribe
    @UiThread
    public void onGameEnd(MultiStopGameEvent event) {
        // A stop event from the game side ends the session here too.
        leaveGame();
    }

    @Subscribe
    @UiThread
    public void onUpdateLeaderboard(UpdateLeaderboardEvent event) {
        try {
            // A score is submitted only when signed in and the device has network; any exception
            // is printed and the score is dropped.
            if (getGamesHelper() != null && getGamesHelper().isSignedIn()) {
                if (NetworkHelper.isConnected(getActivity())) {
                    Games.Leaderboards.submitScore(getGamesHelper().getApiClient(), getString(event.leaderboardId), event.scoreValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void leaveGame() {
        mPlaying = false;

        // With no room id, the method only stops loading, so repeated calls are harmless.
        if (!Strings.isNullOrEmpty(mRoomId)) {
            try {
                Games.RealTimeMultiplayer.leave(getGamesHelper().getApiClient(), this, mRoomId);
                // The stored current game is cleared only when a room was open.
                dataContainer.currentGame = null;
                dataContainer.saveCurrentGame(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The id is cleared even when leave threw, so a failed leave is not retried.
            mRoomId = null;
        }
        stopLoading();
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d("BS", "Room created");
        // Host path: a failed creation drops the screen flag, reports the error and ends loading
        // without a room id.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            clearWindowFlags();
            UIHelper.toast(getActivity(), getString(R.string.error_at_room_created));
            stopLoading();
            return;
        }

        // Stored so that leaveGame can leave this room later.
        mRoomId = room.getRoomId();
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d("BS", "Room joined");
        // A failure always ends the setup; its toast shows only while attached to an activity.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            clearWindowFlags();
            if (getActivity() != null) {
                UIHelper.toast(getActivity(), getString(R.string.error_at_room_created));
            }
            stopLoading();
            return;
        }

        // Stored so that leaveGame can leave this room later.
        mRoomId = room.getRoomId();
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d("BS", "Room connected");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            // Unlike the other failure paths, this reads getActivity directly instead of going
            // through clearWindowFlags.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopLoading();
            return;
        }

        // Both sides fill the participant list here before any message is sent.
        listParticipants = room.getParticipants();

        try {
            // Maps the Games player id to this room's participant id. Any exception is only
            // printed, and the waiting room does not open.
            currentPlayerId = room.getParticipantId(Games.Players.getCurrentPlayerId(getGamesHelper().getApiClient()));
            startWaitingRoom(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWaitingRoom(Room room) {
        // Integer.MAX_VALUE as the minimum makes the waiting room wait for every participant
        // before it returns RESULT_OK.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getGamesHelper().getApiClient(), room, Integer.MAX_VALUE);
        startActivityForResult(i, INTENT_WAITING_ROOM);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // Leaving ends any loading dialog still shown.
        stopLoading();
    }

    @UiThread
    public void joinGameAfterInvitation(Invitation invitation) {
        // Called with an accepted invitation. Nothing happens when the fragment has no activity.
        if (getActivity() != null) {

            RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
            roomConfigBuilder.setMessageReceivedListener(this);
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
            Games.RealTimeMultiplayer.join(getGamesHelper().getApiClient(), roomConfigBuilder.build());
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Marks this device as joiner, so startGame sends the team and the init and end acks
            // route here.
            multiPlayerType = MULTI_PLAYER_TYPE.JOINER;

            startLoading(getString(R.string.multi_join_loading));
        }
    }

    @Click(R.id.sign_in_button)
    void onSignInClick() {
        // A signed-out user gets the interactive sign-in. Otherwise the helper is restarted and a
        // loading dialog appears, which onPlayGamesSignIn stops.
        if (!getGamesHelper().isSignedIn()) {
            getGamesHelper().beginUserInitiatedSignIn();
        } else {
            getGamesHelper().onStart(getMainActivity());
            getMainActivity().startLoading(getString(R.string.sign_in_in_progress));
        }
    }

    @Click(R.id.multiplayer_edit_lineup_button)
    void onEditLineupClick() {
        Intent intent = new Intent(getActivity(), LineupActivity_.class);
        // The lineup screen opens for the player's own team.
        intent.putExtra("INTENT_TEAM_ID", dataContainer.player.team.id);
        startActivity(intent);
    }

    @Click(R.id.multiplayer_leaderboard_button)
    void onLeaderboardClick() {
        try {
            // Request code 101 matches none of the branches in onActivityResult, so returning from
            // the leaderboard has no effect here.
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGamesHelper().getApiClient(),
                    getString(R.string.leaderboard_multiplayer_games__most_points)), 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayGamesSignIn() {
        super.onPlayGamesSignIn();

        getMainActivity().stopLoading();

        // The layout is inflated only while the online panel is hidden, so a repeated sign-in does
        // not redo it.
        if (onlineLayout.getVisibility() == View.GONE) {
            inflateMultiplayerLayout();
        }
    }

    private void clearWindowFlags() {
        try {
            // getActivity can be null once detached; the try turns that case into a printed trace.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
