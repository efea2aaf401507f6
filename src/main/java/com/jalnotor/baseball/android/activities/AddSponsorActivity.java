/*
 * Shows the sponsors the player can still sign in a grid and records a chosen one. Sponsors
 * already signed are filtered out of the offered list. signSponsor appends to the signed list,
 * saves it through the DataContainer and closes the screen.
 */
package com.jalnotor.baseball.android.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.SponsorsAdapter;
import com.jalnotor.baseball.android.models.Sponsor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Sponsor activity
 */
@EActivity(R.layout.activity_add_sponsor)
public class AddSponsorActivity extends BaseballActivity {

    @ViewById
    RecyclerView recyclerView;

    SponsorsAdapter adapter;

    @AfterViews
    void afterViews() {
        initTeamColorActionbar(dataContainer.player.team.color);
        setActionbarTitle(getString(R.string.sponsors_title));

        // The column count comes from resources, so it can differ between device configurations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.grid_columns_count));
        recyclerView.setLayoutManager(gridLayoutManager);

        // A signed sponsor is not offered again.
        List<Sponsor> listSponsors = new ArrayList<>(dataContainer.getSponsors());
        // Offered and signed sponsors are matched by id, not by object identity. For example,
        // offered ids 1, 2, 3 with signed id 2 leave 1 and 3 in the grid. Removal works on the
        // copy, so the container's sponsor list is not changed.
        for (Sponsor signed : dataContainer.getListSignedSponsors(this)) {
            for (Iterator<Sponsor> iterator = listSponsors.iterator(); iterator.hasNext(); ) {
                if (iterator.next().id == signed.id) {
                    iterator.remove();
                }
            }
        }

        adapter = new SponsorsAdapter(listSponsors);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the sponsor to the signed ones, saves them and goes back to the sponsors screen.
     */
    public void signSponsor(Sponsor sponsor) {
        // This relies on getListSignedSponsors returning the stored list, so the add is what
        // saveSponsors persists. The method itself does not check for duplicates; afterViews keeps
        // signed sponsors out of the offered list.
        dataContainer.getListSignedSponsors(this).add(sponsor);
        dataContainer.saveSponsors(this);
        finish();
    }
}
