/*
 * Shows one baseball player's details and lets the user train, sign, rename, move to or from the
 * minor team, or release that player. afterViews reads the player from intent extras and finds
 * their team. If no player is found, the activity closes. It then places a batter or pitcher
 * fragment on screen. The resolved selectedPlayer, selectedTeam and the two flags are shared by
 * every later handler. Each action changes the user's team (dataContainer.player.team), the first
 * season or both, then saves. onPrepareOptionsMenu decides which actions appear. Scrolling fades
 * the transparent action bar in.
 */
package com.jalnotor.baseball.android.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.assist.AssistContent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.PlayerDetailsBatterFragment;
import com.jalnotor.baseball.android.fragments.PlayerDetailsBatterFragment_;
import com.jalnotor.baseball.android.fragments.PlayerDetailsPitcherFragment;
import com.jalnotor.baseball.android.fragments.PlayerDetailsPitcherFragment_;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.views.PlayerCard;
import com.jalnotor.helpers.android.Converter;
import com.jalnotor.helpers.android.UIHelper;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_player_details)
@OptionsMenu(R.menu.activity_player_details)
public class PlayerDetailsActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    /**
     * Required together with the literal "INTENT_TEAM_ID" extra; if either is absent, afterViews
     * logs and finishes.
     */
    public static final String INTENT_PLAYER_ID = "INTENT_PLAYER_ID";
    /**
     * Only the presence of this extra is checked, never its value. It is consulted only when the
     * team id matches no season team.
     */
    public static final String INTENT_PLAYER_FREE_AGENT = "INTENT_PLAYER_FREE_AGENT";
    /**
     * Presence only. It makes the user's own team the selected team, and the minor team is
     * searched when the player is not on that team.
     */
    public static final String INTENT_MINOR_TEAM = "INTENT_MINOR_TEAM";

    /**
     * onAddToMinorTeam refuses a batter when the team holds 12 or fewer batters. For example, 13
     * batters allows the move and leaves 12.
     */
    public static final int ROSTER_BATTERS_MIN = 12;

    /**
     * Set by inflatePlayerUi to the batter or pitcher fragment. validateTraining casts it by the
     * player's kind to refresh the card.
     */
    Fragment playerFragment = null;

    private BaseballPlayer selectedPlayer;
    private Team selectedTeam;

    /**
     * True only when the free-agent fallback picked the team. It is passed to the fragment.
     */
    private boolean isFreeAgent = false;
    /**
     * True when the selected team has the user's team id. It gates the editing menu items.
     */
    private boolean isPlayerTeam = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        // Both the team id and the player id extras must be present, otherwise the screen closes
        // at once.
        if (getIntent().getExtras() != null
                && getIntent().hasExtra("INTENT_TEAM_ID")
                && getIntent().hasExtra(INTENT_PLAYER_ID)) {

            // Season index 0 is the season read and saved by every action here.
            Season season = dataContainer.getSeasonByIndex(0);

            selectedTeam = season.getTeamById(getIntent().getExtras().getString("INTENT_TEAM_ID"));

            // The fallbacks are tried in order, free agent first and then minor team, when the
            // team id matches no team in the season.
            if (selectedTeam == null) {
                if (getIntent().hasExtra(INTENT_PLAYER_FREE_AGENT)) {
                    selectedTeam = season.teamFreeAgents;
                    isFreeAgent = true;

                } else if (getIntent().hasExtra(INTENT_MINOR_TEAM)) {
                    // This picks the user's team object itself, not the season copy, so
                    // isPlayerTeam becomes true.
                    selectedTeam = dataContainer.player.team;

                } else {
                    Log.d("BS", "No team found");
                    finish();
                    return;
                }
            }

            // Compared by id, so the season copy of the user's team also counts as the user's
            // team.
            isPlayerTeam = selectedTeam.id.equals(dataContainer.player.team.id);

            String playerId = getIntent().getExtras().getString(INTENT_PLAYER_ID);
            // The selected team is searched first. The minor team is searched only as the second
            // step for the minor-team flag.
            selectedPlayer = selectedTeam.getPlayerById(playerId);

            if (selectedPlayer == null && getIntent().hasExtra(INTENT_MINOR_TEAM)) {
                selectedPlayer = dataContainer.player.getMinorTeam().getPlayerById(playerId);
            }

        } else {
            Log.d("BS", "No correct extras");
            finish();
            return;
        }

        // Reached when neither lookup found the id.
        if (selectedPlayer == null) {
            Log.d("BS", "No player found");
            finish();
            return;
        }

        inflatePlayerUi();
        // Color.parseColor throws IllegalArgumentException if the team color string is not a
        // format it accepts.
        initCustomTransparentActionBar(Color.parseColor(selectedTeam.color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful trade started from the player card closes this screen as well.
        if (requestCode == PlayerCard.REQUEST_TRADE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Players of other teams lose all four editing actions: rename, both minor-team moves and
        // release.
        if(!isPlayerTeam) {
            menu.removeItem(R.id.action_rename);
            menu.removeItem(R.id.action_minor_team_add);
            menu.removeItem(R.id.action_minor_team_remove);
            menu.removeItem(R.id.action_release_player);


        } else if (selectedPlayer != null) {

            MinorTeam minorTeam = dataContainer.player.getMinorTeam();

            // With no minor team neither move is offered. Otherwise membership decides whether add
            // or remove is kept.
            if (minorTeam == null) {
                menu.removeItem(R.id.action_minor_team_add);
                menu.removeItem(R.id.action_minor_team_remove);

            } else if (minorTeam.containsPlayer(selectedPlayer)) {
                menu.removeItem(R.id.action_minor_team_add);

            } else {
                menu.removeItem(R.id.action_minor_team_remove);
            }

            //Only players with enough hits (batters) or innings (pitchers) can be released
            boolean canBeReleased = false;
            // The limits are strict. A batter with exactly 1000 hits keeps the item hidden and
            // 1001 shows it. Pitchers need over 1200 innings. Any non-batter is cast to a pitcher.
            if (selectedPlayer instanceof BaseballBatter) {
                canBeReleased = selectedPlayer.getHits() > 1000;
            } else {
                BaseballPitcher pitcher = (BaseballPitcher) selectedPlayer;
                canBeReleased = pitcher.getInningsPlayed() > 1200;
            }

            if (!canBeReleased) {
                menu.removeItem(R.id.action_release_player);
            }
        }

        // The menu shown is the same menu with the items above removed.
        return super.onPrepareOptionsMenu(menu);
    }

    private void inflatePlayerUi() {
        // The status bar and action bar both take the team color. This method also runs again
        // after a rename to refresh the title.
        changeStatusBarLollipop(Color.parseColor(selectedTeam.color));
        initTeamColorActionbar(selectedTeam.color);

        setActionbarTitle(selectedPlayer.name);

        //Inflate newFragment
        if (selectedPlayer instanceof BaseballBatter) {
            // Batters get the batter, team and flag through three setters, while pitchers get a
            // combined setter. A player of neither kind gets no fragment.
            playerFragment = new PlayerDetailsBatterFragment_();
            ((PlayerDetailsBatterFragment) playerFragment).setBatter((BaseballBatter) selectedPlayer);
            ((PlayerDetailsBatterFragment) playerFragment).setTeam(selectedTeam);
            ((PlayerDetailsBatterFragment) playerFragment).setFreeAgent(isFreeAgent);

        } else if (selectedPlayer instanceof BaseballPitcher) {
            playerFragment = new PlayerDetailsPitcherFragment_();
            ((PlayerDetailsPitcherFragment) playerFragment).setPitcherAndTeam((BaseballPitcher) selectedPlayer, selectedTeam);
            ((PlayerDetailsPitcherFragment) playerFragment).setFreeAgent(isFreeAgent);
        }

        if(playerFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps any previous fragment in layoutRoot, so calling this again after a
            // rename leaves a single fragment.
            transaction.replace(R.id.layoutRoot, playerFragment).commit();
        }
    }

    // --------------------------------------------------
    // Trainings
    // --------------------------------------------------

    @Click(R.id.trainingButton)
    public void onTrainingClick() {
        // The dialog's spinner, description and price all index the arrays trainings,
        // trainings_description and trainings_price by the same position, so these arrays must
        // stay in the same order.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_training, null);

        // Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.trainings));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner trainingSpinner = (Spinner) dialogView.findViewById(R.id.trainingSpinner);
        trainingSpinner.setAdapter(adapter);

        final TextView trainingDescription = (TextView) dialogView.findViewById(R.id.trainingDescription);
        // Shows the first entry's description before the spinner reports any selection.
        String firstDescription = getResources().getStringArray(R.array.trainings_description)[0];
        updateTrainingDescription(trainingDescription, firstDescription);

        // Shows the user's current money as the budget.
        String moneyLabel = getString(R.string.money_formatter, dataContainer.player.money);
        ((TextView) dialogView.findViewById(R.id.budgectLabel)).setText(getString(R.string.budget_label, moneyLabel));

        builder.setView(dialogView);

        // Each selection rewrites the description with the entry at the same position. If nothing
        // is selected it falls back to entry 0.
        trainingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                updateTrainingDescription(trainingDescription, getResources().getStringArray(R.array.trainings_description)[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                updateTrainingDescription(trainingDescription, getResources().getStringArray(R.array.trainings_description)[0]);
            }
        });

        // The dialog is created before the button listener so the listener can dismiss it.
        final Dialog dialog = builder.create();

        dialogView.findViewById(R.id.trainingValidateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = trainingSpinner.getSelectedItemPosition();
                // The price string at the selected position is converted to an int with
                // Converter.ctI.
                int price = Converter.ctI(getResources().getStringArray(R.array.trainings_price)[position]);

                // Money equal to the price is enough. For example, price 500 with 500 money goes
                // through and leaves 0.
                if (price > dataContainer.player.money) {
                    UIHelper.toast(PlayerDetailsActivity.this, getString(R.string.training_not_enough_money));

                } else {
                    validateTraining(position, price);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void updateTrainingDescription(TextView trainingDescription, String description) {
        // Each description is a format string that takes the player's name as its argument.
        trainingDescription.setText(String.format(description, selectedPlayer.name));
    }

    protected void validateTraining(int position, int price) {
        // Negative positions change nothing and charge nothing.
        if (position >= 0) {

            //Adding training energy + morale changes
            Season season = dataContainer.getSeasonByIndex(0);

            // 0 gives +50 energy. 1 gives +25 energy and +25 morale. 2 gives +100 morale and −16
            // energy. Any higher position gives −100 energy and a hits bonus of +50 for batters or
            // −50 for pitchers.
            if (position == 0) {
                selectedPlayer.addOrRemoveEnergy(50);

            } else if (position == 1) {
                selectedPlayer.addOrRemoveEnergy(25);
                selectedPlayer.addOrRemoveMoral(25);

            } else if (position == 2) {
                selectedPlayer.addOrRemoveMoral(100);
                selectedPlayer.addOrRemoveEnergy(-16);

            } else {
                int factor = (selectedPlayer instanceof BaseballPitcher) ? -1 : 1;
                selectedPlayer.addOrRemoveHitsBonus(50 * factor);
                selectedPlayer.addOrRemoveEnergy(-100);
            }

            // The user is charged only after the effects are applied, and the season is then
            // written with saveSeason.
            dataContainer.player.money -= price;
            dataContainer.saveSeason(season);

            UIHelper.toast(PlayerDetailsActivity.this, getString(R.string.training_complete));

            // Refresh morale and energy labels
            if (selectedPlayer instanceof BaseballBatter) {
                ((PlayerDetailsBatterFragment) playerFragment).playerCard.updateMoraleAndEnergyLabels(selectedPlayer);
            } else {
                ((PlayerDetailsPitcherFragment) playerFragment).playerCard.updateMoraleAndEnergyLabels(selectedPlayer);
            }
        }
    }

    // --------------------------------------------------
    // Enrolment
    // --------------------------------------------------

    public void onEnrolClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_enrolment, null);

        String moneyLabel = getString(R.string.money_formatter, dataContainer.player.money);
        ((TextView) dialogView.findViewById(R.id.budgectLabel)).setText(getString(R.string.budget_label, moneyLabel));
        ((TextView) dialogView.findViewById(R.id.playerName)).setText(selectedPlayer.name);

        ((TextView) dialogView.findViewById(R.id.enrolHint)).setText(Html.fromHtml(getString(R.string.enrolment_hint, selectedPlayer.name, selectedPlayer.getPlayerPrice())));

        Drawable playerIcon = BitmapHelper.getColoredDrawable(this, selectedPlayer.getLevelIconFromPlayerLevel(), R.color.accent_color);
        ((ImageView) dialogView.findViewById(R.id.playerImage)).setImageDrawable(playerIcon);

        builder.setView(dialogView);

        final Dialog dialog = builder.create();

        dialogView.findViewById(R.id.enrolValidateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position 0 for batters and 1 for pitchers tells validateEnrolment which
                // lists to use.
                int position = selectedPlayer instanceof BaseballBatter ? 0 : 1;
                int price = selectedPlayer.getPlayerPrice();

                // As with training, money equal to the price is enough.
                if (price > dataContainer.player.money) {
                    UIHelper.toast(PlayerDetailsActivity.this, getString(R.string.enrol_not_enough_money));

                } else {
                    validateEnrolment(position);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Adds the player to both the user's team and its season copy, and removes them from the
     * season's free agents. The result is OK and the screen finishes.
     */
    protected void validateEnrolment(int position) {
        Season season = dataContainer.getSeasonByIndex(0);
        // The season copy of the user's team is looked up by id, so both copies receive the
        // player.
        Team seasonTeam = season.getTeamById(dataContainer.player.team.id);

        if (position == 0) {
            dataContainer.player.team.listBatters.add((BaseballBatter) selectedPlayer);
            seasonTeam.listBatters.add((BaseballBatter) selectedPlayer);

            season.teamFreeAgents.listBatters.remove(selectedPlayer);
        } else {
            dataContainer.player.team.listPitchers.add((BaseballPitcher) selectedPlayer);
            seasonTeam.listPitchers.add((BaseballPitcher) selectedPlayer);

            season.teamFreeAgents.listPitchers.remove(selectedPlayer);
        }

        UIHelper.toast(this, getString(R.string.enrol_success, selectedPlayer.name));

        // The price is read again here instead of being passed in, so it is whatever
        // getPlayerPrice returns at this moment.
        dataContainer.player.money -= selectedPlayer.getPlayerPrice();

        dataContainer.saveSeason(season);

        // Tells the caller that the signing happened before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @OptionsItem(R.id.action_rename)
    void onRenameClick() {
        //Rename Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rename, null);

        ((TextView) dialogView.findViewById(R.id.renamePlayerTitle)).setText(selectedPlayer.name);

        final EditText playerNameField = (EditText) dialogView.findViewById(R.id.playerNameField);
        playerNameField.setText(selectedPlayer.name);
        // Places the cursor at the end of the current name.
        playerNameField.setSelection(selectedPlayer.name.length());

        builder.setView(dialogView);
        final Dialog dialog = builder.create();

        dialogView.findViewById(R.id.renameValidateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = playerNameField.getText().toString();
                // The duplicate name check runs before the length rule of 3 to 16 characters. The
                // player's own name is no duplicate.
                BaseballPlayer playerWithSameName = selectedTeam.getPlayerByName(name);
                // A name found on the team is accepted when it matches the current name ignoring
                // case, so a case-only change is not refused.
                if (playerWithSameName != null && !name.equalsIgnoreCase(selectedPlayer.name)) {
                    UIHelper.toast(PlayerDetailsActivity.this, getString(R.string.player_rename_already_exists));

                } else if (name.length() < 3 || name.length() > 16) {
                    UIHelper.toast(PlayerDetailsActivity.this, getString(R.string.player_rename_invalid));

                } else {
                    // An identical name just closes the dialog without saving.
                    if (!name.equals(selectedPlayer.name)) {
                        validateRename(name);
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @OptionsItem(R.id.action_minor_team_add)
    void onAddToMinorTeam() {
        // The batter check is evaluated first and applies only to batters.
        if (selectedTeam.listBatters.size() <= ROSTER_BATTERS_MIN && selectedPlayer instanceof BaseballBatter) {
            UIHelper.toast(this, getString(R.string.minor_team_limit_error_batters));

        } else if (selectedTeam.listPitchers.size() <= GameConsts.ROSTER_PITCHERS_MIN && selectedPlayer instanceof BaseballPitcher) {
            UIHelper.toast(this, getString(R.string.minor_team_limit_error_pitchers));

        } else {
            if (selectedPlayer instanceof BaseballBatter) {
                selectedTeam.listBatters.remove(selectedPlayer);
                // The player moves between lists by removal and addition, in the season team and
                // in the player's copy of it. The season and the player are then saved together.
                dataContainer.player.getMinorTeam().getListBatters().add((BaseballBatter) selectedPlayer);

            } else {
                selectedTeam.listPitchers.remove(selectedPlayer);
                dataContainer.player.getMinorTeam().getListPitchers().add((BaseballPitcher) selectedPlayer);
            }
            // The user's team copy is searched by id, because it may hold a different object for
            // the same player.
            dataContainer.player.team.releasePlayer(dataContainer.player.team.getPlayerById(selectedPlayer.id));

            dataContainer.saveSeasonInBackground();

            // Re-runs onPrepareOptionsMenu so that the add action is swapped for remove.
            supportInvalidateOptionsMenu();

            UIHelper.toast(this, getString(R.string.minor_team_add_success, selectedPlayer.name));

            // The achievement is unlocked on each successful move to the minor team.
            dataContainer.unlockAchievement(R.string.achievement_school_of_baseball);
        }
    }

    @OptionsItem(R.id.action_minor_team_remove)
    void onRemoveFromMinorTeam() {
        // Reverses the move by adding the player to both the selected team's lists and the user's
        // team lists, then removing them from the minor team.
        if (selectedPlayer instanceof BaseballBatter) {
            selectedTeam.listBatters.add((BaseballBatter) selectedPlayer);
            dataContainer.player.team.listBatters.add((BaseballBatter) selectedPlayer);
            dataContainer.player.getMinorTeam().getListBatters().remove(selectedPlayer);

        } else {
            selectedTeam.listPitchers.add((BaseballPitcher) selectedPlayer);
            dataContainer.player.team.listPitchers.add((BaseballPitcher) selectedPlayer);
            dataContainer.player.getMinorTeam().getListPitchers().remove(selectedPlayer);
        }

        dataContainer.saveSeasonInBackground();

        supportInvalidateOptionsMenu();

        UIHelper.toast(this, getString(R.string.minor_team_remove_success, selectedPlayer.name));
    }

    @OptionsItem(R.id.action_release_player)
    void onReleasePlayerClick() {
        // Integer division rounds down. A price of 1001 gives a bonus of 500.
        final int bonus = selectedPlayer.getPlayerPrice() / 2;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(selectedPlayer.name)
                .setMessage(getString(R.string.release_player_message, selectedPlayer.name, bonus))
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        releasePlayer(bonus);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond closing the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create().show();
    }

    private void releasePlayer(int bonus) {
        //Releasing
        // The release is applied to both the player's team and the season's copy of it; the
        // player's copy may hold its own object for the same player, so it is found by id.
        dataContainer.player.team.releasePlayer(dataContainer.player.team.getPlayerById(selectedPlayer.id));
        // The season copy releases the selectedPlayer object itself, unlike the id lookup just
        // above.
        dataContainer.getSeasonByIndex(0).getTeamById(dataContainer.player.team.id).releasePlayer(selectedPlayer);

        //Bonus
        dataContainer.player.money += bonus;

        // Saved in the background before the toast and finish.
        dataContainer.saveSeasonInBackground();

        UIHelper.toast(this, getString(R.string.release_player_success, selectedPlayer.name, selectedTeam.getTeamCompleteName(this, true)));

        // RESULT_OK tells the caller the player is gone.
        setResult(RESULT_OK);
        finish();
    }

    private void validateRename(String name) {
        // Quote, backslash and slash characters are stripped after the dialog's length check.
        name = name.replace("\"", "");
        name = name.replace("\\", "");
        name = name.replace("/", "");

        selectedPlayer.name = name;

        //Update player if it's from this player's team
        Season season = dataContainer.getSeasonByIndex(0);
        // Only players on the user's team are written to both copies and saved. For other players
        // only selectedPlayer's name changes.
        BaseballPlayer playerFromPlayerTeam = dataContainer.player.team.getPlayerById(selectedPlayer.id);

        if (playerFromPlayerTeam != null) {
            playerFromPlayerTeam.name = name;
            season.getTeamById(selectedTeam.id).getPlayerById(selectedPlayer.id).name = name;
            dataContainer.saveSeasonInBackground(season);

            // Rebuilds the title and fragment so the new name shows.
            inflatePlayerUi();
        }
    }

    // --------------------------------------------------
    // Rankings
    // --------------------------------------------------

    public void onRankingsClick(boolean isBatter, String playerName) {
        // INTENT_BATTER is added only for batters, and the player name is always passed.
        Intent intent = RankingActivity_.intent(this).get();
        if (isBatter) {
            intent.putExtra("INTENT_BATTER", true);
        }
        intent.putExtra("INTENT_PLAYER_NAME", playerName);
        startActivity(intent);
    }

    // --------------------------------------------------
    // Assist content
    // --------------------------------------------------

    @Override
    public void onProvideAssistContent(AssistContent outContent) {
        super.onProvideAssistContent(outContent);
        try {
            // Gives the assistant a schema.org Person with the player's name and job title.
            String structuredJson = new JSONObject()
                    .put("@type", "Person")
                    .put("name", selectedPlayer.name)
                    .put("jobTitle", "Baseball   player")
                    .toString();

            outContent.setStructuredData(structuredJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // --------------------------------------------------
    // ScrollView Color
    // --------------------------------------------------

    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // Action bar opacity follows the scroll position, clamped to 0..255
        int opacity = (int) (t / 1.5);
        opacity = opacity > 0xFF ? 0xFF : opacity < 0x00 ? 0x00 : opacity;

        mActionBarBackgroundDrawable.setAlpha(opacity);
        // The status bar tint receives a new drawable built from the action bar background's
        // constant state.
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }
}
