package com.jalnotor.baseball.android.interfaces;

import android.view.View;

/**
 * Callback for a coach card click, passing the clicked view and an int job.
 */
public interface ICoachingStaffListener {
    void onCoachCardClick(View view, int job);
}
