/*
 * Value object wrapping one UserRanking reference, stored at construction and exposed through a
 * single getter.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.api.ruth.UserRanking;

public class GetRankingEvent {

    private UserRanking ranking;

    public GetRankingEvent(UserRanking ranking) {
        this.ranking = ranking;
    }

    public UserRanking getRanking() {
        return ranking;
    }

}
