/*
 * Carries one trade proposal: the offering team, the player it offers, a sum of money, and the
 * player it asks for; the empty constructor leaves every field at its default.
 */
package com.jalnotor.baseball.android.models;

import java.io.Serializable;

public class TradeOffer implements Serializable {

    public String offerTeamId;
    public String offerPlayedId;
    public int offeredMoney;
    public String requestedPlayerId;

    public TradeOffer() {
    }

    public TradeOffer(String offerTeamId, String offerPlayedId, int offeredMoney, String requestedPlayerId) {
        this.offerTeamId = offerTeamId;
        this.offerPlayedId = offerPlayedId;
        this.offeredMoney = offeredMoney;
        this.requestedPlayerId = requestedPlayerId;
    }

}
