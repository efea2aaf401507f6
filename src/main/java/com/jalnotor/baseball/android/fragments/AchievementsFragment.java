/*
 * Achievements screen with a sign-in button for Play Games. When a sign-in completes, it sets the
 * drawer back to its first item and launches the achievements screen through the main activity.
 */
package com.jalnotor.baseball.android.fragments;

import com.jalnotor.baseball.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_achievements)
public class AchievementsFragment extends DrawerFragment {

    @AfterViews
    void afterViews() {
        getMainActivity().setActionBarDrawableOpacity(255);
        getMainActivity().setActionbarTitle(getString(R.string.achievements));
    }

    @Click(R.id.button_sign_in)
    void onSignInClick() {
        // When signed out, this starts the interactive sign-in flow; otherwise it calls onStart on
        // the helper and shows a sign-in loading message.
        if (!getGamesHelper().isSignedIn()) {
            getGamesHelper().beginUserInitiatedSignIn();
        } else {
            getGamesHelper().onStart(getMainActivity());
            getMainActivity().startLoading(getString(R.string.sign_in_in_progress));
        }
    }

    @Override
    public void onPlayGamesSignIn() {
        // The parent hook is empty, but it is still called first.
        super.onPlayGamesSignIn();
        getMainActivity().selectDrawerItem(0);
        getMainActivity().launchAchievementsScreen();
    }

}
