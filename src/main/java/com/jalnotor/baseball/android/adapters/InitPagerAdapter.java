/*
 * Serves a fixed three-page setup flow, creating a fresh step fragment for each requested page.
 */
package com.jalnotor.baseball.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnotor.baseball.android.fragments.InitFirstStepFragment_;
import com.jalnotor.baseball.android.fragments.InitSecondStepFragment_;
import com.jalnotor.baseball.android.fragments.InitThirdStepFragment_;

public class InitPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGES_COUNT = 3;

	public InitPagerAdapter(final FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(final int position) {
		// Position 1 gives the second step, 2 the third, and any other value, including 0, the
		// first step.
		return (position == 1) ? new InitSecondStepFragment_() : ((position == 2) ? new InitThirdStepFragment_() : new InitFirstStepFragment_());
	}

	@Override
	public int getCount() {
		return PAGES_COUNT;
	}
}
