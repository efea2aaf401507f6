/*
 * Checks where MainActivity_ sends the user at launch: with no career made in the test it starts
 * InitActivity_, and after newCareer() it shows TeamFragment in its fragment container.
 */
package com.jalnotor.baseball.android;

import android.content.Intent;

import com.jalnotor.baseball.android.activities.InitActivity_;
import com.jalnotor.baseball.android.fragments.TeamFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void freshInstallAsksForANewCareer() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Robolectric only records the started intent, so the target class is read from the intent
        // rather than from a running activity.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedCareerOpensTheHomeScreen() throws Exception {
        newCareer();
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TeamFragment);
    }
}
