/*
 * Profile page for the coach. It shows the team colour and coach name, switches between signed-in
 * and signed-out layouts for Google Play Games, and saves or loads the game through Play Games
 * snapshots. A save or load click opens the snapshot picker, and the picked result returns to
 * onActivityResult. From there handleSaveAndLoading works on a background thread and hands the
 * chosen snapshot to PlayGameHelper_. Completion arrives as bus events: onGameSaveLoaded copies a
 * loaded save into the data container and refreshes the page, and onGameSaved reports the outcome.
 * Both handlers stop the loading indicator.
 */
package com.jalnotor.baseball.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.GameLoadedEvent;
import com.jalnotor.baseball.android.events.GameSavedEvent;
import com.jalnotor.baseball.android.gms.GameSave;
import com.jalnotor.baseball.android.gms.PlayGameHelper_;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.views.RoundedTransformation;
import com.jalnotor.helpers.android.UIHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends DrawerFragment {

    /**
     * Request codes that let handleSaveAndLoading tell a save pick from a load pick.
     */
    private static final int REQUEST_LOAD_GAME = 1001;
    private static final int REQUEST_SAVE_GAME = 1002;

    @ViewById
    ViewGroup profileHeader;
    @ViewById
    TextView profileName;
    @ViewById
    TextView profileTitle;

    @ViewById
    View saveGameButton;

    @ViewById
    ViewGroup onlineLayout;
    @ViewById
    ViewGroup offlineLayout;
    @ViewById
    ImageView profileImage;

    private static final int MAX_SAVES_COUNT = 5;

    /**
     * Set when a save starts and cleared only by onGameSaved. While it is true, further saves are
     * dropped.
     */
    private boolean isSaving = false;

    @AfterViews
    void afterViews() {
        getMainActivity().setActionbarTitle(getString(R.string.profile));
        getMainActivity().setActionBarDrawableOpacity(0);
        profileName.setTypeface(FontManager.RobotoLight);
        profileTitle.setTypeface(FontManager.RobotoLight);
        updateTeamUI();
        updatePlayGamesUI();
    }

    private void updateTeamUI() {
        if (dataContainer.player != null) {
            Team team = dataContainer.player.team;
            if (team != null) {
                // Color.parseColor needs a string such as "#1E90FF" and throws
                // IllegalArgumentException on anything else.
                profileHeader.setBackgroundColor(Color.parseColor(team.color));
                profileName.setText(dataContainer.player.coachName);
                getMainActivity().changeStatusBarLollipop(Color.parseColor(team.color));
            }
        }
    }

    private void updatePlayGamesUI() {
        if (getGamesHelper().isSignedIn()) {
            offlineLayout.setVisibility(View.GONE);
            onlineLayout.setVisibility(View.VISIBLE);
            // Saving needs a player, so the button is hidden when there is none.
            if (dataContainer.player == null) { saveGameButton.setVisibility(View.GONE); }
            else { saveGameButton.setVisibility(View.VISIBLE); }
            try {
                // Exceptions thrown before the load starts are only printed. Picasso's placeholder
                // and error drawables cover failures of the load itself.
                Picasso.with(getActivity()).load(Games.Players.getCurrentPlayer(getGamesHelper().getApiClient()).getHiResImageUrl())
                        .error(R.drawable.profile).placeholder(R.drawable.profile).transform(new RoundedTransformation(256, 0)).into(profileImage);
            } catch (Exception e) { e.printStackTrace(); }

        }
        else {
            offlineLayout.setVisibility(View.VISIBLE);
            onlineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayGamesSignIn() {
        updatePlayGamesUI();
    }

    @Click(R.id.saveGameButton)
    void onSaveGameClick() {
        try {
            // The save picker allows creating a new snapshot and deleting old ones. The load
            // picker below has no create button.
            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(getGamesHelper().getApiClient(),
                    getString(R.string.see_my_saves), true, true, MAX_SAVES_COUNT);
            startActivityForResult(savedGamesIntent, REQUEST_SAVE_GAME);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Click(R.id.loadGameButton)
    void onLoadGameClick() {
        try {
            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(getGamesHelper().getApiClient(),
                    getString(R.string.load_a_game), false, true, MAX_SAVES_COUNT);
            startActivityForResult(savedGamesIntent, REQUEST_LOAD_GAME);
        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.toast(getActivity(), getString(R.string.error_profile_gamesave_loading));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, as when the picker is cancelled, ends here before any indicator is
        // started.
        if (data != null) {
            handleSaveAndLoading(requestCode, data);
        }
    }

    /**
     * Runs off the main thread because saveGame blocks on await().
     */
    @Background
    protected void handleSaveAndLoading(int requestCode, Intent data) {
        // An existing snapshot supplies its unique name for either request. The new-snapshot extra
        // always leads to a save, whatever the request code.
        if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
            SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
            String currentSaveName = snapshotMetadata.getUniqueName();

            if (requestCode == REQUEST_SAVE_GAME) {
                saveGame(currentSaveName);
            } else if (requestCode == REQUEST_LOAD_GAME) {
                loadGame(currentSaveName);
            }
        } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
            // Create a new snapshot named with a unique string
            String unique = new BigInteger(281, new Random()).toString(13);
            // The random suffix makes a clash with an earlier snapshot name unlikely.
            String currentSaveName = "snapshotTemp-" + unique;

            saveGame(currentSaveName);
        }
    }

    private void loadGame(String currentSaveName) {
        // onGameSaveLoaded stops this indicator when the load's event arrives.
        getMainActivity().startLoading(getString(R.string.loading_in_progress));
        PlayGameHelper_.getInstance_(getActivity()).loadFromSnapshot(getActivity(), getGamesHelper(), currentSaveName);
    }

    private void saveGame(String currentSaveName) {

        // A request made while a save is pending is ignored without any message.
        if (!isSaving) {
            isSaving = true;
            getMainActivity().startLoading(getString(R.string.save_in_progress));

            // open creates the snapshot if the name doesn't exist yet. await() blocks this
            // background thread until the snapshot is open.
            Snapshots.OpenSnapshotResult result = Games.Snapshots.open(getGamesHelper().getApiClient(), currentSaveName, true).await();

            // The fragment may have detached during the wait; if so, the write is not made.
            if (getActivity() != null) {
                PlayGameHelper_.getInstance_(getActivity()).writeSnapshot(getActivity(), getGamesHelper(), result.getSnapshot(), dataContainer.prepareGameSave(getActivity()));
            }
        }
    }

    @Subscribe
    public void onGameSaveLoaded(GameLoadedEvent event) {
        GameSave gameSave = event.getGameSave();

        // A null save changes nothing and shows no message, but the indicator is still stopped
        // below.
        if (gameSave != null) {
            updateGameFromSave(gameSave);
            UIHelper.toast(getActivity(), getString(R.string.load_success));
            updateTeamUI();
            updatePlayGamesUI();
            getMainActivity().updateHeader();
        }
        getMainActivity().stopLoading();
    }

    /**
     * Runs before the UI refresh in onGameSaveLoaded, so the refresh shows the loaded data.
     */
    protected void updateGameFromSave(GameSave gameSave) {
        dataContainer.player = gameSave.player;
        for (GameDay gameDay : gameSave.listGameDays) {
            dataContainer.saveGameDay(gameDay);
        }
        dataContainer.saveSeason(gameSave.season);
        // Messages are replaced only when the save holds some, so a save without them keeps the
        // current list. Player cards below are replaced unconditionally.
        if (gameSave.listPersonaMessages != null && !gameSave.listPersonaMessages.isEmpty()) {
            dataContainer.listPersonaMessages = gameSave.listPersonaMessages;
            dataContainer.savePersonaMessages();
        }
        dataContainer.listPlayerCards = gameSave.listPlayerCards;
        dataContainer.savePlayerCards();
        dataContainer.setPlayerCoachingJob(getActivity(), gameSave.playerJob);
        dataContainer.addCoahesFromSave(getActivity(), gameSave.listCoachingStaff);
    }

    @Subscribe
    public void onGameSaved(GameSavedEvent event) {
        // The indicator stops and isSaving is cleared on success and on error alike, so the next
        // save can start.
        if (event.isResult()) {
            UIHelper.toast(getActivity(), getString(R.string.save_success));
        } else {
            UIHelper.toast(getActivity(), getMainActivity().getString(R.string.save_error));
        }
        getMainActivity().stopLoading();
        isSaving = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A save still under way when the page is left ends where onGameSaved can't reach it.
        if (isSaving) {
            getMainActivity().stopLoading();
        }
    }

    @Click(R.id.signInButton)
    void onSignInClick() {
        // When not signed in, this starts a user-initiated sign-in. Otherwise the helper is
        // restarted with the activity, a loading indicator is shown and a login event is logged
        // with Answers.
        if (!getGamesHelper().isSignedIn()) {
            getGamesHelper().beginUserInitiatedSignIn();
        } else {
            getGamesHelper().onStart(getMainActivity());
            getMainActivity().startLoading(getString(R.string.sign_in_in_progress));
            Answers.getInstance().logLogin(new LoginEvent());
        }
    }

    @Click(R.id.signOutButton)
    void onSignOutClick() {
        getGamesHelper().signOut();
        // The player is marked disconnected and persisted only when one exists. The page is then
        // redrawn from the helper's sign-in state.
        if (dataContainer.player != null) {
            dataContainer.player.isConnected = false;
            dataContainer.savePlayer();
        }
        updatePlayGamesUI();
    }

}
