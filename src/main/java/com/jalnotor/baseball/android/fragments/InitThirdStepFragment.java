package com.jalnotor.baseball.android.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.Strings;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Third initialisation step : create team step.
 *
 */
@EFragment(R.layout.fragment_init_third_step)
public class InitThirdStepFragment extends InitFragment {

    @ViewById TextView cardTitle;
    @ViewById TextView teamTitle;
    @ViewById TextView teamName;
    @ViewById EditText coachNameField;
    @ViewById Spinner coachingStylesSpinner;
    @ViewById View headerTeam;

    /**
     * Initializes the ui with custom fonts.
     */
    @AfterViews
    void afterViews(){

        // Set fonts.
        teamTitle.setTypeface(FontManager.SportsWorld);
        cardTitle.setTypeface(FontManager.RobotoLight);
        teamName.setTypeface(FontManager.RobotoLight);

        // Populate spinner adapter.
        ArrayAdapter<String> coachingStylesAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.coaching_styles));
        coachingStylesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        coachingStylesSpinner.setAdapter(coachingStylesAdapter);
    }

    /**
     * OnClick method on "Create Team" button.
     * Checks coach name entry and sends the coach selected style.
     */
    @Click(R.id.create_team)
    void onCreateTeamClick(){

        // Trimming first means a name made only of spaces counts as empty and is rejected like a
        // blank field.
        String coachName = coachNameField.getText().toString().trim();

        // Coach name field validation.
        if (Strings.isNullOrEmpty(coachName)) {
            // Nothing is sent to the parent activity until the name is non-empty. The error shows
            // on the field and focus moves there so the user can correct it.
            coachNameField.setError(getString(R.string.error_coach_name_empty));
            coachNameField.requestFocus();
        }
        else{
            // The coaching style is passed as its index in the coaching_styles array. Reordering
            // that array changes which style a stored index means.
            getParentActivity().validateTeamCreation(coachName, coachingStylesSpinner.getSelectedItemPosition());
        }
    }

    /**
     * Handle the teamUpdated event.
     * Updates the team information label and color based on the team data.
     * @param event TeamUpdatedEvent
     */
    @Override
    @Subscribe
    public void onTeamUpdated(TeamUpdatedEvent event){

        Team team = event.getTeam();

        // Set color.
        if (!Strings.isNullOrEmpty(team.color)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. Only
            // emptiness is checked here, so team.color must already be a valid colour string such
            // as "#FF0000".
            headerTeam.setBackgroundColor(Color.parseColor(team.color));
        }

        // Set city.
        if (!Strings.isNullOrEmpty(team.city)) {
            // Only the first character of the city goes in the title, e.g. "Boston" shows "B". The
            // name is only updated when a city exists. With an empty city, both labels keep their
            // previous text.
            teamTitle.setText(team.city.substring(0, 1));

            // Set name.
            if (!Strings.isNullOrEmpty(team.name)) {
                String teamCompleteName = String.format(getString(R.string.team_name_formatter),
                        team.name, team.city);
                teamName.setText(teamCompleteName);
            }
            else{
                // Clears any earlier name when a city is present but the name is empty.
                teamName.setText("");
            }
        }
    }
}
