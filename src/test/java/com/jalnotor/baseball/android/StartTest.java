package com.jalnotor.baseball.android;

import android.content.Intent;

import com.jalnotor.baseball.android.activities.InitActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallAsksForANewCareer() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity_.class.getName(), next.getComponent().getClassName());
    }
}
