package com.jalnotor.baseball.android.fragments;

import com.jalnotor.baseball.android.activities.InitActivity;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;

import org.androidannotations.annotations.EFragment;

/**
 * Base class for the fragments of the "new game" screen.
 */
@EFragment
public abstract class InitFragment extends BaseballFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    protected InitActivity getParentActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return (InitActivity) getActivity();
    }

    public abstract void onTeamUpdated(final TeamUpdatedEvent event);

}
