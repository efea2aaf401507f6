/*
 * Tests sponsors. Two contracts are signed from the manage-team screen through the sponsors and
 * add-sponsor screens, and are then read back from storage by a fresh container. A separate test
 * checks that a sponsor card first bound to no sponsor shows a sponsor bound to it afterwards. The
 * sign helper waits for the sponsors file in the cache directory to mention the new name before
 * the next step.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.AddSponsorActivity_;
import com.jalnotor.baseball.android.activities.ManageTeamActivity_;
import com.jalnotor.baseball.android.activities.SponsorsActivity_;
import com.jalnotor.baseball.android.models.Sponsor;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.FileUtils;
import com.jalnotor.baseball.android.views.SponsorCard;
import com.jalnotor.baseball.android.views.SponsorCard_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SponsorsTest extends AppTestCase {

    @Test
    public void sponsorsSignedFromManageTeamAreSavedAndListed() throws Exception {
        newCareer();
        Activity manageTeam = Robolectric.buildActivity(ManageTeamActivity_.class).setup().get();
        // Row 6 of the manage-team list must open the sponsors screen.
        StadiumTest.clickItem(manageTeam, 6);
        Intent intent = shadowOf(manageTeam).getNextStartedActivity();
        assertEquals(SponsorsActivity_.class.getName(), intent.getComponent().getClassName());
        ActivityController<SponsorsActivity_> sponsors = Robolectric.buildActivity(SponsorsActivity_.class, intent).setup();

        sign(sponsors, 1, "City Bank");
        // City Bank, signed, is no longer offered.
        sign(sponsors, 1, "Bat Factory");
        // Both signed contracts are listed, in signing order.
        ViewGroup layout = (ViewGroup) sponsors.get().findViewById(R.id.sponsorsLayout);
        assertEquals(2, layout.getChildCount());
        assertEquals("City Bank", ((TextView) layout.getChildAt(0).findViewById(R.id.sponsorCompany)).getText().toString());
        assertEquals("Bat Factory", ((TextView) layout.getChildAt(1).findViewById(R.id.sponsorCompany)).getText().toString());

        // A new run of the app reads them back.
        Field instance = DataContainer_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        instance.set(null, null);
        List<Sponsor> saved = dataContainer().getListSignedSponsors(context());
        assertEquals(2, saved.size());
        // The stored list keeps signing order, so Bat Factory comes second.
        assertEquals("Bat Factory", saved.get(1).name);
    }

    /**
     * Opens the add-sponsor screen from the first card's sign button, checks the offer at position
     * is the named company and signs it, then waits for the stored file to contain the name.
     */
    private void sign(ActivityController<SponsorsActivity_> sponsors, int position, final String name) throws Exception {
        ViewGroup layout = (ViewGroup) sponsors.get().findViewById(R.id.sponsorsLayout);
        layout.getChildAt(0).findViewById(R.id.signContractButton).performClick();
        Activity addSponsor = Robolectric.buildActivity(AddSponsorActivity_.class,
                shadowOf(sponsors.get()).getNextStartedActivity()).setup().get();
        View offer = StadiumTest.itemAt(addSponsor, position);
        assertEquals(name, ((TextView) offer.findViewById(R.id.sponsorCompany)).getText().toString());
        offer.findViewById(R.id.signContractButton).performClick();
        // Signing an offer finishes the add-sponsor screen.
        assertTrue(addSponsor.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File file = new File(context().getCacheDir(), "GameData/Sponsors.bs");
                return file.exists() && FileUtils.readFile(file).contains(name);
            }
        });
        // The sponsors screen is paused and resumed before the layout is read again, and the later
        // checks rely on that to see the new contract.
        sponsors.pause().resume();
    }

    @Test
    public void aCardFirstBoundEmptyShowsTheSponsorBoundNext() throws Exception {
        SponsorCard card = SponsorCard_.build(context());
        // Binding null first tests that the views hidden for an empty card are shown again when a
        // real sponsor is bound.
        card.setSponsor(null, true);
        Sponsor sponsor = new Sponsor();
        sponsor.name = "City Bank";
        sponsor.description = "Score 50 runs to earn 30 money.";
        card.setSponsor(sponsor, true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.sponsorCompany).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.sponsorDescription).getVisibility());
    }
}
