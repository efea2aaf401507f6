/*
 * Records one game event as a player id and a result; Game stores pitcher ids for Pitching entries
 * and batter ids otherwise.
 */
package com.jalnotor.baseball.android.models;

import com.jalnotor.baseball.android.game.GameHelper;

import java.io.Serializable;

public class GameHit implements Serializable {

	private static final long serialVersionUID = 8973178105980538266L;

	public String hitterId;
	public GameHelper.HitResult result;

	public GameHit(String _id, GameHelper.HitResult _hit) {
		hitterId = _id;
		result = _hit;
	}

}
