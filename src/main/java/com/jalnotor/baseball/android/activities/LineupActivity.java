/*
 * Shows the lineup of one team, chosen by an id passed in the intent and looked up in the first
 * season. The pager's fragments call back through ILineupListener and are told to reload by a
 * LineupUpdatedEvent posted on every resume. Menu entries are removed unless the team is the
 * player's own in a season that isn't complete, and some more are removed while a game is in
 * progress. The team-training dialog charges the player's money, changes the energy, morale or
 * hits bonus of players, and saves the first season in the background. The first season is also
 * saved on every stop.
 */
package com.jalnotor.baseball.android.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LineupPagerAdapter;
import com.jalnotor.baseball.android.events.LineupUpdatedEvent;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.interfaces.ILineupListener;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.helpers.android.Converter;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lineup)
@OptionsMenu(R.menu.activity_lineup)
public class LineupActivity extends BaseballActivity implements ILineupListener {
    /**
     * The extra key for the team id string; it is also passed on to TeamStatsActivity.
     */
    public static final String INTENT_TEAM_ID = "INTENT_TEAM_ID";

    @ViewById
    ViewPager pager;

    @ViewById(R.id.pager_title_strip)
    PagerTitleStrip pagerTitleStrip;

    // PAGER ADAPTER
    private LineupPagerAdapter pagerAdapter;

    private Team selectedTeam;
    private Season season;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity finishes if the extra is missing, there is no first season, or no team has
        // that id. finish() doesn't stop the rest of creation, so inflateTeamUI checks
        // selectedTeam again.
        if (getIntent().getExtras() != null && getIntent().hasExtra(INTENT_TEAM_ID)) {
            this.season = dataContainer.getSeasonByIndex(0);
            if (this.season == null) finish();
            else {
                this.selectedTeam = season.getTeamById(getIntent().getExtras().getString(INTENT_TEAM_ID));
                if (this.selectedTeam == null) {
                    finish();
                }
            }
        }
        else finish();
    }


    @AfterViews
    void afterViews() {
        inflateTeamUI();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves the first season on every stop, so roster changes made from this screen are
        // written to storage.
        Season season = dataContainer.getSeasonByIndex(0);
        dataContainer.saveSeason(season);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posting on each resume lets the lineup fragments reload after a return from screens such
        // as field positions or enrolment.
        updatePagerLists();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A team that isn't editable is shown read-only, so every entry that changes the roster or
        // spends money is removed.
        if (!isEditable()) {
            menu.removeItem(R.id.action_edit);
            menu.removeItem(R.id.action_field);
            menu.removeItem(R.id.action_add_player);
            menu.removeItem(R.id.action_team_training);
            menu.removeItem(R.id.action_minor_team);
        }

        if (isGameInProgress()) {
            // can't train current roster if game is in progress
            menu.removeItem((R.id.action_team_training));
            // can't access to minor team if game is in progress
            menu.removeItem((R.id.action_minor_team));
            // can't access to field during an ongoing game
            menu.removeItem((R.id.action_field));
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compare the given menuItem to that in xml

        if (item.getItemId() == R.id.action_edit) {
            displayHelp();
        }
        else if (item.getItemId() == R.id.action_field) {
            FieldPositionActivity_.intent(this).start();
        }
        else if (item.getItemId() == R.id.action_add_player) {
            EnrolActivity_.intent(this).start();
        }
        else if (item.getItemId() == R.id.action_team_training) {
            displayTeamTraining();
        }
        else if (item.getItemId() == R.id.action_minor_team) {
            displayMinorTeam();
        }
        else if (item.getItemId() == R.id.action_team_stats) {
            displayTeamStats();
        }

        // The parent handler is called for every item, so its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }


    private void displayTeamStats() {
        TeamStatsActivity_.intent(this).extra(INTENT_TEAM_ID, selectedTeam.id).start();
    }


    @Override
    public void seePlayerDetails(View v, String id) {
        navigateToPlayerDetails(selectedTeam.id, id);
    }


    private void inflateTeamUI() {
        if (this.selectedTeam == null) {
            finish();
        }
        else {
            // The team colour is a string for Color.parseColor; a string it can't parse throws
            // IllegalArgumentException.
            changeStatusBarLollipop(Color.parseColor(selectedTeam.color));
            initTeamColorActionbar(selectedTeam.color);
            setActionbarTitle(selectedTeam.getTeamCompleteName(this));

            // The adapter and the strip colour are set only when the layout has a pager.
            if (pager != null) {
                pagerAdapter = new LineupPagerAdapter(this, getSupportFragmentManager());
                pager.setAdapter(pagerAdapter);
                pagerTitleStrip.setBackgroundColor(Color.parseColor(selectedTeam.color));
            }
        }
    }


    private void displayHelp() {
        UIHelper.toast(this, getString(R.string.lineup_help));
    }


    @Override
    public boolean isEditable() {
        // Editable only when the shown team is the player's own team and the season isn't
        // complete.
        return selectedTeam.id.equals(dataContainer.player.team.id) && !season.isSeasonComplete();
    }


    /**
     * Builds a dialog with a spinner of trainings, a description and the player's budget. The
     * arrays team_trainings, team_trainings_description and team_trainings_price are matched by
     * index. The dialog closes only when the player can pay for the chosen training.
     */
    private void displayTeamTraining() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_team_training, null);

        ArrayAdapter<String> trainingAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.team_trainings));
        trainingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner trainingSpinner = (Spinner) v.findViewById(R.id.trainingSpinner);
        trainingSpinner.setAdapter(trainingAdapter);

        final TextView trainingDescription = (TextView) v.findViewById(R.id.trainingDescription);
        // The description starts on entry 0 to match the spinner's first item before any selection
        // event.
        String text = getResources().getStringArray(R.array.team_trainings_description)[0];
        updateTrainingDescription(trainingDescription, text);
        String formattedMoney = getString(R.string.money_formatter, dataContainer.player.money);
        ((TextView) v.findViewById(R.id.budgectLabel)).setText(getString(R.string.budget_label, formattedMoney));

        builder.setView(v);

        trainingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateTrainingDescription(trainingDescription, getResources().getStringArray(R.array.team_trainings_description)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateTrainingDescription(trainingDescription, getResources().getStringArray(R.array.team_trainings_description)[0]);
            }
        });

        // The dialog is created before the button listener is attached, so the listener can
        // dismiss it.
        final Dialog dialog = builder.create();
        v.findViewById(R.id.trainingValidateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int trainingType = trainingSpinner.getSelectedItemPosition();
                // The price string at the chosen index is passed through Converter.ctI to get the
                // int price.
                int trainingPrice = Converter.ctI(getResources().getStringArray(R.array.team_trainings_price)[trainingType]);
                // A price equal to the money is accepted; with 500 money and a 500 price the
                // training runs and money drops to 0.
                if (trainingPrice > dataContainer.player.money) {
                    UIHelper.toast(LineupActivity.this, getString(R.string.training_not_enough_money));
                }
                else {
                    validateTraining(trainingType, trainingPrice);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    private void validateTraining(int trainingPosition, int trainingPrice) {
        // A negative position, such as Spinner.INVALID_POSITION, runs no training and charges
        // nothing.
        if(trainingPosition >= 0) {
            Season season = dataContainer.getSeasonByIndex(0);

            // Training 1 : + 50 energy for starters
            if (trainingPosition == 0) {
                for (int i = 0; i < GameHelper.BATTING_LINEUP_COUNT; ++i) {
                    selectedTeam.listBatters.get(i).addOrRemoveEnergy(GameConsts.TRAINING_ENERGY_BOOST);
                }
            }
            // Training 2 : + 50 energy for all batters
            else if (trainingPosition == 1) {
                for (BaseballBatter batter : selectedTeam.listBatters) {
                    batter.addOrRemoveEnergy(GameConsts.TRAINING_ENERGY_BOOST);
                }
            }
            // Training 3 : + 50 energy for all pitchers
            else if (trainingPosition == 2) {
                for (BaseballPitcher pitcher : selectedTeam.listPitchers) {
                    pitcher.addOrRemoveEnergy(GameConsts.TRAINING_ENERGY_BOOST);
                }
            }

            else if (trainingPosition == 3) {
                // Adds the same morale bonus to every batter and every pitcher.
                int moraleBonus = 25;
                for (BaseballBatter batter : selectedTeam.listBatters) {
                    batter.addOrRemoveMoral(moraleBonus);
                }
                for (BaseballPitcher pitcher : selectedTeam.listPitchers) {
                    pitcher.addOrRemoveMoral(moraleBonus);
                }
            }

            else if (trainingPosition == 4) {
                // Batters gain the hits bonus and pitchers lose the same amount, and every player
                // loses 100 energy.
                int bonus = GameConsts.TRAINING_HITS;
                int energy = -100;
                for (BaseballBatter batter : selectedTeam.listBatters) {
                    batter.addOrRemoveHitsBonus(bonus);
                    batter.addOrRemoveEnergy(energy);
                }
                for (BaseballPitcher pitcher : selectedTeam.listPitchers) {
                    pitcher.addOrRemoveHitsBonus(-bonus);
                    pitcher.addOrRemoveEnergy(energy);
                }
            }

            // The price is taken off only after the chosen effect has been applied.
            dataContainer.player.money -= trainingPrice;
            dataContainer.saveSeasonInBackground(season);
            UIHelper.toast(this, getString(R.string.training_complete));
            // Tells the pager to refresh so the changed player values are shown.
            if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
        }
    }


    private void updateTrainingDescription(TextView trainingDescription, String description) {
        // The description is used as a format string, and the first batter's name is put in its
        // placeholder.
        BaseballBatter firstBatter = selectedTeam.listBatters.get(0);
        trainingDescription.setText(String.format(description, firstBatter.name));
    }


    private void displayMinorTeam() {
        MinorTeamActivity_.intent(this).start();
    }


    @Override
    public boolean isGameInProgress() {
        // Only the player's own editable team can have a game in progress; any other team's lineup
        // never does.
        return isEditable() && dataContainer.getCurrentGame() != null;
    }


    /**
     * Asks the lineup fragments to refresh their lists
     */
    private void updatePagerLists() {
        bus.postToBus(new LineupUpdatedEvent());
    }
}
