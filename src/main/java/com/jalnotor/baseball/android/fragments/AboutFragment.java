/*
 * Shows an About page. Once views are bound it makes the action bar fully opaque, sets its title,
 * loads a bundled HTML asset into the WebView and styles the review heading. The review button
 * hands off to TaskHelper.marketplaceTask.
 */
package com.jalnotor.baseball.android.fragments;

import android.webkit.WebView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.TaskHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends DrawerFragment {

    @ViewById
    WebView aboutWebview;

    @ViewById
    TextView reviewTitle;

    @AfterViews
    void afterViews() {
        // 255 is the top of the alpha range, so the action bar background is drawn fully opaque.
        getMainActivity().setActionBarDrawableOpacity(255);
        getMainActivity().setActionbarTitle(getString(R.string.about));
        aboutWebview.loadUrl("file:///android_asset/about/about.html");

        reviewTitle.setTypeface(FontManager.SportsWorld);
    }

    @Click(R.id.button_review)
    void onReviewClick() {
        TaskHelper.marketplaceTask(getActivity());
    }

}
