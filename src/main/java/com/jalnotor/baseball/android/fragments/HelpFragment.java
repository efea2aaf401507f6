/*
 * Shows the bundled help page in a WebView with JavaScript enabled, under a fully opaque action
 * bar titled with the help string. Any link whose URL contains "tutorial" is caught and opens the
 * tutorial activity instead, with an extra marking that it was started from help.
 */
package com.jalnotor.baseball.android.fragments;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.TutorialActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Help fragment.<br/>
 * Displays the bundled help page.
 */
@EFragment(R.layout.fragment_help)
public class HelpFragment extends DrawerFragment {


    @ViewById
    WebView helpWebview;

    @AfterViews
    void afterViews() {
        getMainActivity().setActionBarDrawableOpacity(255);
        getMainActivity().setActionbarTitle(getString(R.string.help));

        helpWebview.loadUrl("file:///android_asset/help/help.html");

        helpWebview.getSettings().setJavaScriptEnabled(true);
        helpWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.contains("tutorial")) {

                    final Intent intent = TutorialActivity_.intent(getActivity()).get();
                    intent.putExtra("INTENT_FROM_HELP", true);
                    startActivity(intent);
                    // Returning true stops the WebView from loading the tutorial link itself.
                    return true;
                } else {
                    // Other links fall back to the default client behaviour, which lets the
                    // WebView load them.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
    }


}
