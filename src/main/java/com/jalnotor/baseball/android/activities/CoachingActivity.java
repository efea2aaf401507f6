/*
 * Shows and edits the coach profile of the current player: the coach name, the coaching style with
 * its description, an advanced-stats toggle and team advice from PersonaEngine. Once views are
 * bound, afterViews colours the header and action bar with the team colour, wires the listeners
 * and fills the screen through updateUI. It closes the activity when no player or team is loaded.
 * The edit menu opens a dialog whose validate button passes the new name and style index to
 * validateCoachingEdit, which writes them to the player and to the matching team in the first
 * season, saves that season and refreshes the UI.
 */
package com.jalnotor.baseball.android.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.PersonaEngine;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_coaching)
@OptionsMenu(R.menu.activity_coaching)
public class CoachingActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    @ViewById
    TextView profileName;

    @ViewById
    TextView coachingStyleTitle;

    @ViewById
    TextView currentStyleLabel;

    @ViewById
    TextView currentStyleDescription;

    @ViewById
    ViewGroup profileHeader;

    @ViewById
    TextView advancedStatsTitle;

    @ViewById
    CheckBox advancedStatsCheckbox;

    @ViewById
    TextView advicesTitle;

    @ViewById
    TextView adviceContent;

    @ViewById
    View baseballCoachingLayout;

    @ViewById
    ListenableScrollView listenableScrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set on the window before super.onCreate so it is in place when
        // the activity first draws; the transition API exists only from Lollipop on.
        if (isLollipop()) {
            Transition slideRight = TransitionInflater.from(this).inflateTransition(R.transition.slide_right);
            getWindow().setEnterTransition(slideRight);
        }
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate; the overlay lets the scroll view run under the action bar, which
        // onScrollChanged then fades in.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        // Every later line dereferences the player and its team, so without both the screen cannot
        // be built and the activity finishes itself instead.
        if (dataContainer.player != null && dataContainer.player.team != null) {
            setActionbarTitle(getString(R.string.coaching));

            Team team = dataContainer.player.team;

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // team.color must be a valid colour string such as "#RRGGBB".
            int teamColor = Color.parseColor(team.color);
            profileHeader.setBackgroundColor(teamColor);

            profileName.setTypeface(FontManager.RobotoLight);
            coachingStyleTitle.setTypeface(FontManager.RobotoLight);
            advancedStatsTitle.setTypeface(FontManager.RobotoLight);
            advicesTitle.setTypeface(FontManager.RobotoLight);

            // Each toggle is written to the player and persisted at once; updateUI's setChecked
            // also fires this listener whenever the stored value differs from the box's current
            // state.
            advancedStatsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dataContainer.player.isStatsAdvanced = isChecked;
                    dataContainer.savePlayer();
                }
            });

            // When isBasketApplication() is true the baseball coaching section is set to GONE, so
            // it takes no space in the layout rather than leaving a blank area.
            if (BaseballApplication.isBasketApplication()) {
                baseballCoachingLayout.setVisibility(View.GONE);
            }

            listenableScrollview.setOnScrollChangedListener(this);

            initTeamColorActionbar(dataContainer.player.team.color);

            // Calling the scroll handler with scrollY 0 sets the action bar opacity to 0 before
            // any scrolling, so the screen opens with a transparent bar over the header.
            onScrollChanged(null, 0, 0, 0, 0);

            updateUI();
        } else {
            finish();
        }
    }

    private void updateUI() {
        String[] coachingStyles = getResources().getStringArray(R.array.coaching_styles);
        // A stored style index past the end of the style names (for example 5 with four names) is
        // reset to 0 so the lookups below stay in range; the description array is read with the
        // same index and needs at least as many entries.
        if (dataContainer.player.coachingStyle >= coachingStyles.length) {
            dataContainer.player.coachingStyle = 0;
        }

        profileName.setText(dataContainer.player.coachName);
        currentStyleLabel.setText(getString(R.string.current_coaching_style_label, coachingStyles[dataContainer.player.coachingStyle]));
        currentStyleDescription.setText(getResources().getStringArray(R.array.coaching_styles_description)[dataContainer.player.coachingStyle]);

        advancedStatsCheckbox.setChecked(dataContainer.player.isStatsAdvanced);

        adviceContent.setText(
                PersonaEngine.getAdviceForTeam(this, dataContainer.player.team)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here; super is still called for every item so the base
        // class can handle the rest.
        if (item.getItemId() == R.id.action_edit) {
            editCoaching();
        }
        return super.onOptionsItemSelected(item);
    }

    private void editCoaching() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_coaching_edit, null);

        final ArrayAdapter<String> coachingStylesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.coaching_styles));
        coachingStylesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ((Spinner) dialogView.findViewById(R.id.coachingStylesSpinner)).setAdapter(coachingStylesAdapter);
        ((EditText) dialogView.findViewById(R.id.coachNameField)).setText(dataContainer.player.coachName);
        ((Spinner) dialogView.findViewById(R.id.coachingStylesSpinner)).setSelection(dataContainer.player.coachingStyle);

        builder.setView(dialogView).setCancelable(true);

        final AlertDialog dialog = builder.create();

        // The listener is put on the dialog's own button rather than a builder positive button, so
        // an empty name can be rejected by returning without dismissing, which leaves the dialog
        // open for correction.
        dialogView.findViewById(R.id.validateCoachingButton).setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        String name = ((EditText) dialogView.findViewById(R.id.coachNameField)).getText().toString();
                                                                                        if (Strings.isNullOrEmpty(name)) {
                                                                                            return;
                                                                                        }

                                                                                        int coachingStyleIndex = ((Spinner) dialogView.findViewById(R.id.coachingStylesSpinner)).getSelectedItemPosition();

                                                                                        dialog.dismiss();

                                                                                        validateCoachingEdit(name, coachingStyleIndex);
                                                                                    }
                                                                                }
        );

        dialog.show();
    }

    protected void validateCoachingEdit(String name, int coachingStyleIndex) {
        dataContainer.player.coachName = name;
        dataContainer.player.coachingStyle = coachingStyleIndex;

        // The coach data also lives on the team object inside the first season, so the team with
        // the player's team id is updated there and that season saved; the spinner index is mapped
        // to the Player.COACHING_STYLES constant with the same ordinal.
        Season season = dataContainer.getSeasonByIndex(0);
        Team team = season.getTeamById(dataContainer.player.team.id);
        team.coachName = name;
        team.setCoachingStyle(Player.COACHING_STYLES.values()[coachingStyleIndex]);

        // The achievement unlock is requested on every validated edit, not only the first one.
        dataContainer.unlockAchievement(R.string.achievement_whos_the_boss);

        dataContainer.saveSeason(season);

        updateUI();
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        // Opacity rises by one step per 1.5 pixels of scroll and is clamped to the 0 to 255 alpha
        // range: scrollY 150 gives 100, and anything from 384 up (384 / 1.5 = 256) is held at 255.
        int opacity = (int) (scrollY / 1.5);
        if (opacity > 255) {
            opacity = 255;
        } else if (opacity < 0) {
            opacity = 0;
        }

        setActionBarDrawableOpacity(opacity);

        // The status bar is tinted with a fresh copy of the action bar background so both show the
        // same fade; the null check skips tinting until that drawable exists.
        if (mActionBarBackgroundDrawable != null) {
            tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
        }
    }

}
