/*
 * Base fragment that keeps each subclass on the shared event bus while it is resumed, plus helpers
 * for toasts, activity starts with transitions and an app-variant check. Registration happens in
 * every onResume. Unregistration in onPause can be switched off through handleBusLifecycle, which
 * leaves the fragment subscribed while paused.
 */
package com.jalnotor.baseball.android.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.events.EventBusManager;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseballFragment extends Fragment {

    @Bean
    EventBusManager bus;

    @Bean
    DataContainer dataContainer;

    /**
     * When a subclass sets this to false, onPause keeps it on the bus and the next onResume calls
     * register again.
     */
    protected boolean handleBusLifecycle = true;

    @Override
    public void onResume() {
        super.onResume();
        // Uses the generated singleton accessor directly, the same singleton that backs the
        // injected bus field.
        EventBusManager_.getInstance_(getActivity()).registerToBus(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handleBusLifecycle) {
            EventBusManager_.getInstance_(getActivity()).unregisterFromBus(this);
        }
    }

    @UiThread
    protected void toastInUIThread(String message) {
        // The fragment may be detached by the time the queued UI-thread call runs; a null activity
        // then skips the toast.
        if (getActivity() != null) {
            UIHelper.toast(getActivity(), message);
        }
    }

    protected void startActivityWithTransition(Intent intent) {
        // Scene transition options need Lollipop APIs, so older devices fall back to a plain start
        // without animation.
        if (BaseballActivity.isLollipop()) {
            getParentActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivity(intent);
        }
    }

    protected BaseballActivity getParentActivity() {
        return ((BaseballActivity)getActivity());
    }

    public boolean isBasketApp() {
        // Detached fragments report false instead of passing a null activity to the application
        // check.
        return getActivity() == null ? false : BaseballApplication.isBasketApplication(getActivity());
    }

}
