/*
 * Plain data for one sponsor contract: a terms kind and objective, plus condition, reward and loss
 * entries, each pairing a REWARD_TYPE kind with an int amount.
 */
package com.jalnotor.baseball.android.models;

public class Sponsor {

    public String contractTitle;
    public int id;
    public String name;

    public TERMS_TYPE termsType;
    public int termsObjective;
    public boolean isMajorContract = false;


    public REWARD_TYPE conditionType;
    public int conditionValue;
    public boolean isMidSeasonContract;


    public REWARD_TYPE rewardType;
    public int rewardValue;

    public REWARD_TYPE lossType;
    public int lossValue;
    public String description;

    public static enum TERMS_TYPE {
        WINS,
        RUNS,
        RUNS_ALLOWED,
        HOMERUNS
    }

    public static enum REWARD_TYPE {
        MONEY,
        FANS,
        TRUST,
        BATTING,
        PITCHING
    }
}
