/*
 * Declares an abstract class with no members, so it holds no state or behaviour.
 */
package com.jalnotor.baseball.android.gms;

public abstract class AchievementsHelper {

}
