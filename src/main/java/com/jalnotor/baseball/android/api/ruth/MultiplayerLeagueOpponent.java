/*
 * Opponent fetched for a multiplayer league game, with elo, team and serialized data.
 */
package com.jalnotor.baseball.android.api.ruth;

public class MultiplayerLeagueOpponent extends GenericRuthResponse
{
    public int elo;
    public String teamId;
    public String teamName;
    public String data;
    public String userId;
}
