/*
 * Displays the terms page from a bundled HTML asset in a WebView once the views are bound, under a
 * fully opaque action bar titled with the terms string.
 */
package com.jalnotor.baseball.android.activities;

import android.webkit.WebView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_terms)
public class TermsActivity extends BaseballActivity {

    @ViewById
    WebView webView;

    @AfterViews
    void afterViews() {
        setActionBarDrawableOpacity(255);
        setActionbarTitle(getString(R.string.terms));
        webView.loadUrl("file:///android_asset/about/terms.html");
    }
}
