/*
 * Shows the app's preferences by placing a PreferenceFragment, which inflates R.xml.preferences,
 * in the activity's content view.
 */
package com.jalnotor.baseball.android.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.jalnotor.baseball.android.R;

/**
 * The two preferences that the home screen reads: trade-offer notifications and the daily-bonus
 * reminder.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, not add, so a recreated activity swaps out the restored fragment instead of
        // stacking a second one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
