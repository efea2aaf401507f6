/*
 * Plain data holder for a daily bonus: a condition type with its threshold value, and a bonus type
 * with the value to grant. By default there is no condition and the bonus type is money.
 */
package com.jalnotor.baseball.android.models;

public class DailyBonus {

	public static enum CONDITION {
		none,
		popularity,
		player_popularity
	}
	
	public static enum BONUS_TYPE {
		popularity,
		money,
		morale,
		energy
	}
	
	public int id;
	
	public String title = "test";
	
	public String content;
	
	public double conditionValue;
	
	public CONDITION conditionType = CONDITION.none;
	
	public BONUS_TYPE bonusType = BONUS_TYPE.money;
	
	public double bonusValue;
	
}
