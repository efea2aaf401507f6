/*
 * Collects the city, team name, color and conference for a new team and keeps a header preview in
 * sync. Each user choice builds a partial Team holding only the fields it knows and posts it as a
 * TeamUpdatedEvent on the bus. onTeamUpdated applies whichever fields are non-empty to the city
 * field, the header letter, the conference picker and the header color, then fades the header in.
 * The city can be typed with autocomplete or picked from a dialog; picking a known city also
 * selects its color, which the spinner listener then posts.
 */
package com.jalnotor.baseball.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.TeamColorAdapter;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.models.City;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamColor;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.Strings;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * Fragment used on the first step of the "new game" screen.<br/>
 * The user has to input a city for his favourite team.
 */
@EFragment(R.layout.fragment_init_first_step)
public class InitFirstStepFragment extends InitFragment {


    @ViewById
    TextView cardTitle;

    @ViewById
    EditText cityField;

    @ViewById
    EditText teamNameField;

    @ViewById
    View headerTeam;

    @ViewById
    TextView teamTitle;

    @ViewById
    View pickCityIcon;


    @ViewById
    Spinner teamColorSpinner;

    @ViewById
    Spinner conferencesSpinner;

    @ViewById
    View conferenceLayout;


    /**
     * Replayed on the header whenever its letter or color changes.
     */
    @AnimationRes(R.anim.fadein)
    Animation fadeIn;

    /**
     * After views.
     */
    @AfterViews
    void afterViews() {


        teamTitle.setTypeface(FontManager.SportsWorld);
        cardTitle.setTypeface(FontManager.RobotoLight);


        // Posts the city currently in the field as the starting state.
        final Team team = new Team();

        team.city = cityField.getText().toString();


        bus.postToBus(new TeamUpdatedEvent(team));

        initSpinners();
    }



    private void initSpinners() {


        final TeamColorAdapter teamColorAdapter = new TeamColorAdapter(getActivity(), dataContainer.teamData.listColors);

        teamColorSpinner.setAdapter(teamColorAdapter);
        // Every color change, including the spinner's first selection, goes through onSelectColor,
        // which posts only the color.
        teamColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
                onSelectColor(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                onSelectColor(-1);
            }


        });


        //conference spinner
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.conferences));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner positions are later read as Team.CONFERENCE ordinals, so the conferences array
        // must list its entries in the enum's order.
        conferencesSpinner.setAdapter(spinnerArrayAdapter);


        //city autocomplete
        final List<String> listCitiesName = new ArrayList<>();
        // The adapter wraps listCitiesName, which the loop below fills before the adapter is
        // attached to the field.
        final ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, listCitiesName);
        for (City city : dataContainer.teamData.listCities) {
            listCitiesName.add(city.name);
        }

        ((AutoCompleteTextView) cityField).setAdapter(citiesAdapter);
        ((AutoCompleteTextView) cityField).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                final String selectedCityName = ((TextView) v).getText().toString();
                // The clicked suggestion text is mapped back to its index in listCities; a name
                // that is not found gives a negative index and is ignored.
                int cityIndex = dataContainer.teamData.getCityIndexByName(selectedCityName);
                if (cityIndex >= 0) {
                    selectCitySelection(cityIndex);
                }
            }
        });

    }

    @Click(R.id.pickCityIcon)
    void onPickCityClick() {

        // Dialog items follow the order of listCities, so the clicked index can go straight to
        // selectCitySelection.
        String[] cities = new String[dataContainer.teamData.listCities.size()];
        int i = 0;
        for (City city : dataContainer.teamData.listCities) {
            cities[i] = city.name;
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.city).setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectCitySelection(which);
            }
        });
        builder.create().show();
    }

    /**
     * index must be a valid position in listCities; both the dialog and the autocomplete path
     * supply one.
     */
    protected void selectCitySelection(final int index) {

        final City selectedCity = dataContainer.teamData.listCities.get(index);

        final Team team = new Team();
        team.city = selectedCity.name;
        team.name = teamNameField.getText().toString();
        team.conference = selectedCity.conference;

        // The name is read from the field, though onTeamUpdated here only applies city, conference
        // and color.
        bus.postToBus(new TeamUpdatedEvent(team));

        // The loop does not stop at the first hit: every color whose code matches the city's moves
        // the spinner, so the last match wins. A changed selection reaches onSelectColor, which
        // posts the color.
        for (TeamColor color : dataContainer.teamData.listColors) {

            if (color.code.equals(selectedCity.color)) {
                final int colorIndex = dataContainer.teamData.listColors.indexOf(color);
                teamColorSpinner.setSelection(colorIndex);
            }
        }


        // Moves focus on to the name field and clears any earlier error on the city field.
        teamNameField.requestFocus();
        cityField.setError(null);
    }

    @Click(R.id.pickTeamNamePencil)
    void onPickTeamNameClick() {

        final String[] teamNames = new String[dataContainer.teamData.listTitles.size()];
        for (int i = 0; i < teamNames.length; i++) {
            teamNames[i] = dataContainer.teamData.listTitles.get(i);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.team_name).setItems(teamNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectTeamNameSelection(which);
            }
        });
        builder.create().show();
    }

    protected void selectTeamNameSelection(final int index) {

        // Dialog items come from listTitles in the same order, so which indexes the list directly.
        final String teamName = dataContainer.teamData.listTitles.get(index);

        teamNameField.setText(teamName);
        teamNameField.setError(null);

        final Team team = new Team();
        team.city = cityField.getText().toString();
        team.name = teamName;
        // The spinner position is read as an enum ordinal; with the conferences listed in enum
        // order, position 1 gives the second CONFERENCE value.
        team.conference = Team.CONFERENCE.values()[conferencesSpinner.getSelectedItemPosition()];

        bus.postToBus(new TeamUpdatedEvent(team));
    }

    protected void onSelectColor(int position) {
        final Team team = new Team();

        // -1 means nothing is selected; a fixed fallback color is posted so the header still gets
        // a background.
        if (position == -1) {
            team.color = "#b0120a";
        } else {
            team.color = dataContainer.teamData.listColors.get(position).code;
        }
        bus.postToBus(new TeamUpdatedEvent(team));
    }


    @AfterTextChange(R.id.cityField)
    void afterCityNameChange(final Editable text, final TextView tv) {

        // Trimmed, so a value made only of spaces counts as empty and leaves the header untouched.
        final String cityName = text.toString().trim();

        if (!Strings.isNullOrEmpty(cityName)) {
            cityField.setError(null);

            // a known city already carries its conference
            for (City city : dataContainer.teamData.listCities) {

                if (city.name.equals(cityName)) {
                    // A known city supplies its own conference, so the picker is hidden once set
                    // to it (the team is built from the picker). The return skips the header
                    // letter, which onTeamUpdated sets when the city is picked.
                    conferencesSpinner.setSelection(city.conference.ordinal());
                    conferenceLayout.setVisibility(View.GONE);
                    return;
                }
            }
            // An unknown city needs the user to choose a conference, so the picker is shown again.
            if (conferenceLayout.getVisibility() == View.GONE) {
                conferenceLayout.setVisibility(View.VISIBLE);
            }

            // cityName is non-empty here, so its first character exists; "denver" shows "D".
            teamTitle.setText(cityName.substring(0, 1).toUpperCase(Locale.US));
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe
    public void onTeamUpdated(final TeamUpdatedEvent event) {

        final Team team = event.getTeam();
        boolean hasHeaderChanged = false;

        // An empty city means the event carries no city change, so the field and the letter stay
        // as they are.
        if (!Strings.isNullOrEmpty(team.city)) {
            // Setting the text fires afterCityNameChange, which hides the conference picker for a
            // known city.
            cityField.setText(team.city);
            teamTitle.setText(team.city.substring(0, 1).toUpperCase(Locale.US));
            hasHeaderChanged = true;

            // A team posted with a non-empty city must also carry a conference, since its ordinal
            // is read here.
            final int conferenceIndex = team.conference.ordinal();
            conferencesSpinner.setSelection(conferenceIndex);
        }

        // Color.parseColor needs a valid color string such as "#RRGGBB" and throws on anything
        // else.
        if (!Strings.isNullOrEmpty(team.color)) {
            headerTeam.setBackgroundColor(Color.parseColor(team.color));
            hasHeaderChanged = true;
        }

        // The header animates once, even when both the city and the color changed.
        if (hasHeaderChanged) {
            headerTeam.startAnimation(fadeIn);
        }
    }
}
