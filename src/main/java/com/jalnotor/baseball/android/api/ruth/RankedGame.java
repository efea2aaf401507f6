/*
 * A ranked game result, kept as JSON in the offline queue until the server accepts it.
 */
package com.jalnotor.baseball.android.api.ruth;

public class RankedGame
{
    public String userId;
    public String opponentId;
    public int result;

    public RankedGame(String userId, String opponentId, int result)
    {
        this.userId = userId;
        this.opponentId = opponentId;
        this.result = result;
    }
}
