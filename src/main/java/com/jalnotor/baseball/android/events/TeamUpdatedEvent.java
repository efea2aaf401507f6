/*
 * Value object wrapping one Team reference, set at construction with no setter afterwards.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.Team;

@SuppressWarnings("unused")
public class TeamUpdatedEvent {

    private Team team;

    public TeamUpdatedEvent(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }
}
