/*
 * Runs the app's main navigation: a drawer with a header and seven entries, plus a separate
 * multiplayer button, all lead to selectDrawerItem. selectDrawerItem either swaps one
 * DrawerFragment into the fragment container or opens the settings or career-creation activity. A
 * GameHelper owns the games-service connection. A successful sign-in saves the player's connected
 * flag so later starts reconnect, registers the invitation, request and quest listeners, sends
 * queued achievements and notifies the current fragment. currentFragment and currentDrawerItem are
 * the state that the sign-in, invitation and bus callbacks read.
 */
package com.jalnotor.baseball.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.activities.InitActivity_;
import com.jalnotor.baseball.android.activities.SettingsActivity;
import com.jalnotor.baseball.android.adapters.DrawerAdapter;
import com.jalnotor.baseball.android.events.AskToPurchaseEvent;
import com.jalnotor.baseball.android.fragments.AboutFragment_;
import com.jalnotor.baseball.android.fragments.AchievementsFragment_;
import com.jalnotor.baseball.android.fragments.DrawerFragment;
import com.jalnotor.baseball.android.fragments.EndSeasonFragment_;
import com.jalnotor.baseball.android.fragments.HelpFragment_;
import com.jalnotor.baseball.android.fragments.LeaderboardsFragment_;
import com.jalnotor.baseball.android.fragments.LeagueFragment_;
import com.jalnotor.baseball.android.fragments.MultiPlayerFragment;
import com.jalnotor.baseball.android.fragments.MultiPlayerFragment_;
import com.jalnotor.baseball.android.fragments.ProfileFragment_;
import com.jalnotor.baseball.android.fragments.TeamFragment;
import com.jalnotor.baseball.android.fragments.TeamFragment_;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.JobOffer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.purchase.StoreInAppHelper;
import com.jalnotor.baseball.android.views.LoadingScreen;
import com.jalnotor.baseball.android.views.LoadingScreen_;
import com.jalnotor.helpers.android.UIHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.example.games.basegameutils.GameHelper;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Launcher and hub: the navigation drawer hosts the drawer fragments, whose ids are the drawer
 * list positions (the header is position 0, AppConsts gives the others).
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseballActivity implements GameHelper.GameHelperListener,
        GoogleApiClient.ConnectionCallbacks, OnInvitationReceivedListener, OnRequestReceivedListener {

    /**
     * Request code for the career-creation screen; onActivityResult acts only on this code, so the
     * achievements screen's result (request 0) is ignored.
     */
    private static final int REQUEST_INIT = 100;

    @ViewById DrawerLayout drawerLayout;
    @ViewById ViewGroup layoutRoot;
    /**
     * Position 0 is the header added in afterViews, so adapter entry i sits at list position i +
     * 1, and those positions are the ids selectDrawerItem switches on.
     */
    @ViewById ListView drawerList;
    @ViewById TextView multiplayerButton;

    /**
     * Set by the multiplayer screen while a game runs, so the games client stays connected.
     */
    public boolean keepGameApiConnection = false;

    public StoreInAppHelper inAppHelper = new StoreInAppHelper();

    private GameHelper gameHelper;
    private ActionBarDrawerToggle drawerToggle;
    private View drawerHeader;
    private LoadingScreen loadingScreen;
    private DrawerFragment currentFragment;
    /**
     * MIN_VALUE matches no drawer id, so the first selectDrawerItem call is never skipped as a
     * repeat.
     */
    private int currentDrawerItem = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameHelper = new GameHelper(this, 15);
        // No automatic sign-in attempts; onStart decides from the saved connected flag whether to
        // connect.
        gameHelper.setMaxAutoSignInAttempts(0);
        gameHelper.setup(this);
        // Lets onConnected forward the connection to the fragment currently shown.
        gameHelper.getApiClient().registerConnectionCallbacks(this);
    }

    @AfterViews
    void afterViews() {
        // The header is added before setAdapter and takes list position 0; tapping it selects item
        // 0, the team screen.
        drawerHeader = getLayoutInflater().inflate(R.layout.view_drawer_header, drawerList, false);
        drawerList.addHeaderView(drawerHeader);
        DrawerAdapter drawerAdapter = new DrawerAdapter(this, Arrays.asList(getString(R.string.league),
                getString(R.string.profile), getString(R.string.achievements), getString(R.string.leaderboards),
                getString(R.string.settings), getString(R.string.help), getString(R.string.about)));
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });
        // The multiplayer entry is not in the adapter list; its icon is read at MENU_MULTIPLAYER -
        // 1 because adapter indexes are list positions minus the header.
        multiplayerButton.setCompoundDrawablesWithIntrinsicBounds(
                drawerAdapter.getDrawableFromPosition(AppConsts.MENU_MULTIPLAYER - 1), 0, 0, 0);
        multiplayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDrawerItem(AppConsts.MENU_MULTIPLAYER);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // At launch this shows the team screen, or the career form when no player exists yet.
        selectDrawerItem(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects automatically only for a player whose isConnected flag was set by an earlier
        // onSignInSucceeded; otherwise no connection is attempted here.
        gameHelper.setConnectOnStart(dataContainer.player != null && dataContainer.player.isConnected);
        gameHelper.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchase requests reach onAskToPurchase only while registered, that is between onResume
        // and onPause.
        bus.registerToBus(this);
        // Refreshes the header on every return, for example after the career form creates the
        // player.
        updateHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregisterFromBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While a multiplayer game runs, the connection survives the activity going to the
        // background.
        if (!keepGameApiConnection) {
            gameHelper.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent; force then rebuilds screen 0 even when it is
        // already shown.
        setIntent(intent);
        selectDrawerItem(0, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item goes to
        // the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INIT) {
            if (dataContainer.player == null) {
                // The career form was left without a team: there is nothing to show.
                finish();
            } else {
                // Shows the team or end-of-season screen for the player the form just created.
                selectDrawerItem(0, true);
            }
        }
    }

    public GameHelper getGamesHelper() {
        return gameHelper;
    }

    public void selectDrawerItem(int id) {
        selectDrawerItem(id, false);
    }

    /**
     * The annotation runs the body on the UI thread by posting it, so the switch happens after the
     * caller returns. Settings opens its own activity and leaves currentDrawerItem and the shown
     * screen as they were. A repeat of the current id is ignored unless force is set, and an
     * unknown id changes nothing.
     */
    @UiThread
    public void selectDrawerItem(int id, boolean force) {
        drawerLayout.closeDrawers();
        if (id == AppConsts.MENU_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        if (id == currentDrawerItem && !force) {
            return;
        }
        DrawerFragment fragment;
        switch (id) {
            case 0:
                // Without a player the career form opens for a result; currentDrawerItem is not
                // set, so onActivityResult can select item 0 again.
                if (dataContainer.player == null) {
                    InitActivity_.intent(this).startForResult(REQUEST_INIT);
                    return;
                }
                Season season = dataContainer.getSeasonByIndex(0);
                // A completed season at index 0 replaces the team screen with the end-of-season
                // screen.
                fragment = season != null && season.isSeasonComplete() ? new EndSeasonFragment_() : new TeamFragment_();
                break;
            case 1:
                fragment = new LeagueFragment_();
                break;
            case 2:
                fragment = new ProfileFragment_();
                break;
            case 3:
                fragment = new AchievementsFragment_();
                break;
            case 4:
                fragment = new LeaderboardsFragment_();
                break;
            case AppConsts.MENU_HELP:
                fragment = new HelpFragment_();
                break;
            case AppConsts.MENU_ABOUT:
                fragment = new AboutFragment_();
                break;
            case AppConsts.MENU_MULTIPLAYER:
                fragment = new MultiPlayerFragment_();
                break;
            default:
                return;
        }
        // Set only once a fragment was chosen, so every early return above keeps the previous
        // selection.
        currentDrawerItem = id;
        currentFragment = fragment;
        // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, where commit
        // would throw; the replace may then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        // When not signed in yet, onSignInSucceeded registers the team screen as quest listener
        // later.
        if (fragment instanceof TeamFragment && gameHelper.isSignedIn()) {
            Games.Quests.registerQuestUpdateListener(gameHelper.getApiClient(), (TeamFragment) fragment);
        }
    }

    @UiThread
    public void startLoading(String loadingMessage) {
        // Only one overlay at a time; a second call while it shows keeps the first message.
        if (loadingScreen == null) {
            loadingScreen = LoadingScreen_.build(this);
            layoutRoot.addView(loadingScreen);
            loadingScreen.startLoading(loadingMessage);
        }
    }

    @UiThread
    public void stopLoading() {
        // Does nothing when no overlay is shown, so both sign-in callbacks call it
        // unconditionally.
        if (loadingScreen != null) {
            layoutRoot.removeView(loadingScreen);
            loadingScreen = null;
        }
    }

    @UiThread
    public void updateHeader() {
        // Null until afterViews inflates the header.
        if (drawerHeader == null) {
            return;
        }
        TextView headerTeamLetter = (TextView) drawerHeader.findViewById(R.id.headerTeamLetter);
        TextView headerTeamName = (TextView) drawerHeader.findViewById(R.id.headerTeamName);
        TextView headerCoachName = (TextView) drawerHeader.findViewById(R.id.headerCoachName);
        Team team = dataContainer.player == null ? null : dataContainer.player.team;
        // Without a team the header shows the app name and blank texts; the background keeps its
        // last color.
        if (team == null) {
            headerTeamLetter.setText("");
            headerTeamName.setText(R.string.app_name);
            headerCoachName.setText("");
            return;
        }
        // team.color must be a string Color.parseColor accepts, such as "#A71930".
        drawerHeader.setBackgroundColor(Color.parseColor(team.color));
        headerTeamLetter.setText(team.getFirstLetter());
        headerTeamName.setText(team.getTeamCompleteName(this));
        headerCoachName.setText(dataContainer.player.coachName);
    }

    public void updateLeaderboard(int leaderboardId, int score) {
        // leaderboardId is a string resource holding the service's leaderboard id; when signed out
        // the score is dropped, not queued.
        if (gameHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), getString(leaderboardId), score);
        }
    }

    public void increaseEventCount(String eventId) {
        increaseEventCount(eventId, 1);
    }

    public void increaseEventCount(String eventId, int count) {
        // Counts of zero or less, and any count while signed out, are dropped.
        if (gameHelper.isSignedIn() && count > 0) {
            Games.Events.increment(gameHelper.getApiClient(), eventId, count);
        }
    }

    public void launchAchievementsScreen() {
        if (gameHelper.isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 0);
        }
    }

    /**
     * Sends the achievements queued on the player to the games service, once signed in.
     */
    public void handleAchievements() {
        // While signed out the queue stays on the player, and the call in onSignInSucceeded sends
        // it later.
        if (gameHelper.isSignedIn() && dataContainer.player != null
                && !dataContainer.player.getListAchievementsToUnlock().isEmpty()) {
            for (String achievementId : dataContainer.player.getListAchievementsToUnlock()) {
                Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
            }
            // Cleared and saved only after every unlock was issued, so the same ids are not sent
            // again at the next sign-in.
            dataContainer.player.clearAchievements();
            dataContainer.savePlayer();
        }
    }

    /**
     * No watch companion is paired in this build, so there is no next game to send to one.
     */
    public void tryToGetNextGameForWear() {
    }

    @Override
    public void onSignInFailed() {
        stopLoading();
    }

    @Override
    public void onSignInSucceeded() {
        stopLoading();
        // Saving the flag makes onStart connect automatically on later launches.
        if (dataContainer.player != null && !dataContainer.player.isConnected) {
            dataContainer.player.isConnected = true;
            dataContainer.savePlayer();
        }
        // onInvitationReceived and onRequestReceived are called only after these registrations.
        Games.Invitations.registerInvitationListener(gameHelper.getApiClient(), this);
        Games.Requests.registerRequestListener(gameHelper.getApiClient(), this);
        // Covers a team screen shown before sign-in, which selectDrawerItem could not register
        // then.
        if (currentFragment instanceof TeamFragment) {
            Games.Quests.registerQuestUpdateListener(gameHelper.getApiClient(), (TeamFragment) currentFragment);
        }
        handleAchievements();
        if (currentFragment != null) {
            currentFragment.onPlayGamesSignIn();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Only the screen shown at this moment gets the hint; a screen shown later does not.
        if (currentFragment != null) {
            currentFragment.onConnected(connectionHint);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onInvitationReceived(final Invitation invitation) {
        // The dialog names the inviter; accepting opens the multiplayer screen and joins, cancel
        // only closes it.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.multi_invitation_received, invitation.getInviter().getDisplayName()))
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // force rebuilds the multiplayer screen even when it is already open.
                        selectDrawerItem(AppConsts.MENU_MULTIPLAYER, true);
                        // selectDrawerItem posts the switch; the new screen joins once it is shown.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Applies the committed replace at once, so currentFragment is the
                                // attached multiplayer screen when the join runs.
                                getSupportFragmentManager().executePendingTransactions();
                                ((MultiPlayerFragment) currentFragment).joinGameAfterInvitation(invitation);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Coaching staff: a wish is a job offer from another manager; a gift comes from a coach of
     * this manager's staff, who joins the staff if not in it yet.
     */
    @Override
    public void onRequestReceived(GameRequest request) {
        // The payload is a JobOffer in JSON, turned into a String with the platform default
        // charset.
        final JobOffer jobOffer = gson.fromJson(new String(request.getData()), JobOffer.class);
        final Player sender = request.getSender();
        // A gift needs no answer: the sender joins the staff if absent, the season is saved in the
        // background and a toast names the sender.
        if (jobOffer.isGift) {
            if (!dataContainer.isPlayerPartOfCoachingStaff(this, sender)) {
                dataContainer.addNewCoach(this, jobOffer.job, sender);
            }
            // The bonus is credited on every gift, even when the sender was already on the staff.
            dataContainer.player.money += GameConsts.COACHING_STAFF_GIFT_BONUS;
            dataContainer.saveSeasonInBackground();
            UIHelper.toast(this, getString(R.string.coaching_staff_gift_received, sender.getDisplayName(),
                    GameConsts.COACHING_STAFF_GIFT_BONUS));
            return;
        }
        // jobOffer.job indexes the coaching_staff_job title array, and the same index goes to
        // setPlayerCoachingJob on accept.
        String jobTitle = getResources().getStringArray(R.array.coaching_staff_job)[jobOffer.job];
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.coaching_staff_job_offer, sender.getDisplayName(), jobTitle, jobOffer.teamName))
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataContainer.setPlayerCoachingJob(MainActivity.this, jobOffer.job, sender, jobOffer.teamName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * An Otto subscriber, delivered only while registered in onResume; buys the pack and credits
     * the money it returns.
     */
    @Subscribe
    public void onAskToPurchase(AskToPurchaseEvent event) {
        int bonus = inAppHelper.purchase(event.getProductId());
        // A bonus of 0 means the store reported no payment or the product grants nothing; with no
        // player there is nowhere to credit, and both cases show the unavailable toast.
        if (bonus > 0 && dataContainer.player != null) {
            dataContainer.player.money += bonus;
            dataContainer.saveSeasonInBackground();
            UIHelper.toast(this, getString(R.string.purchase_success, bonus));
            // Rebuilds screen 0 so it is drawn again with the new money.
            selectDrawerItem(0, true);
        } else {
            UIHelper.toast(this, getString(R.string.purchase_unavailable));
        }
    }
}
