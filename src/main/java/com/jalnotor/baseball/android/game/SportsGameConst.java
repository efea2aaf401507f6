package com.jalnotor.baseball.android.game;

public final class  SportsGameConst {

    /**
     * Duplicates GameConsts.LEAGUE_DAYS_COUNT; keep the two equal.
     */
    public static final int LEAGUE_DAYS_COUNT = 124; // number of days in a season

    private  SportsGameConst(){}

}
