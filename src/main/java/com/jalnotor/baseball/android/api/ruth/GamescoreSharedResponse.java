/*
 * Response to sharing a game score, holding the id the server returned.
 */
package com.jalnotor.baseball.android.api.ruth;

public class GamescoreSharedResponse extends GenericRuthResponse
{
    public String id;
}
