/*
 * Base for drawer screens whose host must be a MainActivity. It casts the activity to reach the
 * loading indicator and the Play Games helper, returns null when detached, and supplies empty
 * connection and sign-in hooks for subclasses to override.
 */
package com.jalnotor.baseball.android.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotor.baseball.android.MainActivity;
import com.google.example.games.basegameutils.GameHelper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class DrawerFragment extends BaseballFragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @UiThread
    public void stopLoading() {
        // Checked because the @UiThread call is queued and may run after the fragment has been
        // detached.
        if (getActivity() != null) {
            getMainActivity().stopLoading();
        }
    }

    @UiThread
    public void startLoading(String loadingMessage) {
        if (getActivity() != null) {
            ((MainActivity)getActivity()).startLoading(loadingMessage);
        }
    }

    public MainActivity getMainActivity() {
        // A host that is not a MainActivity throws ClassCastException here; callers still get null
        // for a detached fragment.
        return getActivity()== null ? null :  (MainActivity) getActivity();
    }

    public GameHelper getGamesHelper() {
        // Null while detached; otherwise this delegates to the host's games helper.
        return getMainActivity() == null ? null : getMainActivity().getGamesHelper();
    }

    /**
     * Empty hook that subclasses override to react when the games client connects.
     */
    public void onConnected(Bundle connectionHint) {

    }

    /**
     * Called when the user just logged in to GPGS from the app.
     */
    public void onPlayGamesSignIn() {

    }
}
