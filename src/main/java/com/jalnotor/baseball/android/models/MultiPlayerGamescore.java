/*
 * Pairs both players' names and avatar URLs with one multiplayer GameScore.
 */
package com.jalnotor.baseball.android.models;

public class MultiPlayerGamescore {

	public String hostAvatarurl;
	public String joinerAvatarUrl;
	public String hostName;
	public String joinerName;
	public GameScore gameScore;
}
