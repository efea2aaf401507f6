package com.jalnotor.baseball.android.interfaces;

import android.content.Context;

/**
 * Supplies a Context and receives the int managementType of a team-management click.
 */
public interface IManageTeamListener {
    Context getContext();
    void onManageTeamClick(int managementType);
}
