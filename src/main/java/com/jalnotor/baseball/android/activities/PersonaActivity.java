/*
 * Lists the persona messages held in the data container under a team-colored action bar,
 * forwarding each tap to the adapter by position. The screen closes at once when there is no
 * player or team, or when the message list is null or empty.
 */
package com.jalnotor.baseball.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.PersonaAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_persona)
public class PersonaActivity extends BaseballActivity {

    @ViewById
    ListView personaListview;

    PersonaAdapter adapter;

    @AfterViews
    void afterViews() {
        if (dataContainer.player == null || dataContainer.player.team == null) {
            finish();
            return;
        }

        setActionbarTitle(getString(R.string.from_the_bleachers));
        initTeamColorActionbar(dataContainer.player.team.color);

        // With no messages there is nothing to list, so a null or empty list closes the screen
        // after the bar is set up.
        if (dataContainer.listPersonaMessages == null || dataContainer.listPersonaMessages.size() <= 0) {
            finish();
            return;
        }

        adapter = new PersonaAdapter(this, dataContainer.listPersonaMessages);
        personaListview.setAdapter(adapter);
        personaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPersonaClick(position);
            }
        });
    }

    protected void onPersonaClick(int position) {
        // The adapter handles the click by row position, using the same list it displays.
        adapter.onPersonaClick(position);
    }
}
