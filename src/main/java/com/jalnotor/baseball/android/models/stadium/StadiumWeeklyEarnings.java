package com.jalnotor.baseball.android.models.stadium;

import java.io.Serializable;

/**
 * Class service about the weekly earnings of the stadium.
 */
public class StadiumWeeklyEarnings implements Serializable {

    /**
     * ID for the serialization of the object.
     */
    private static final long serialVersionUID = 4304836178475153036L;

    /**
     * Default count of games needed before getting the bonus.
     */
    public static final int DAYS_BEFORE_BONUS = 10;
    /**
     * Counts down once per game and nothing here resets or floors it; only a new instance starts
     * again at DAYS_BEFORE_BONUS.
     */
    private int remainingGamesBeforeBonus = DAYS_BEFORE_BONUS;
    private int gamesPlayed;
    private int totalAttendance;

    private double earnedMoneyBonus;

    /**
     * Compute the average attendance this week on the stadium.
     * @return the attendance average.
     */
    public int getAverageAttendanceThisWeek() {
        // Integer division truncates: 25000 over 3 games gives 8333. Zero games gives 0.
        return getGamesPlayed() == 0 ? 0 : (getTotalAttendance() / getGamesPlayed());
    }

    /**
     * Compute the bonus based on the attendance.
     * @param stadiumCapacity the current stadium capacity.
     * @return the bonus for the stadium.
     */
    public double getBonus(int stadiumCapacity) {
        int halfCapacity = stadiumCapacity / 2;
        int currentAttendance = getAverageAttendanceThisWeek();

        int deltaAttendance = currentAttendance - halfCapacity;
        // The division is on ints, so it truncates before widening to double: capacity 50000 and
        // average 27500 give 2500 / 1000 = 2.0. Below half capacity the bonus is negative, e.g.
        // -1500 gives -1.0.
        return deltaAttendance / 1000;
    }

    /**
     * Callback when the week is completed.
     * @param newBonus the bonus that has been computed.
     */
    public void onWeekCompleted(double newBonus) {
        earnedMoneyBonus = newBonus;
    }

    /**
     * Getter for accessibility.
     */
    public int getGamesPlayed() {
        return gamesPlayed;
    }

    /**
     * Getter for accessibility.
     */
    public int getTotalAttendance() {
        return totalAttendance;
    }

    /**
     * Getter for accessibility.
     */
    public int getRemainingGamesBeforeBonus() {
        return remainingGamesBeforeBonus;
    }

    /**
     * Getter for accessibility.
     */
    public double getEarnedMoneyBonus() {
        return earnedMoneyBonus;
    }

    /**
     * Simple function to add an attendance to the total count.
     * @param newAttendance the attendance to add.
     */
    public void addAttendance(int newAttendance) {
        // Does not count a game; the average divides by gamesPlayed, which only onGamePlayedAtHome
        // raises.
        totalAttendance += newAttendance;
    }

    /**
     * Shortcut function when played a game at home.
     */
    public void onGamePlayedAtHome() {
        // A home game raises gamesPlayed and also lowers the countdown; onGamePlayed alone only
        // lowers the countdown.
        gamesPlayed++;
        onGamePlayed();
    }

    /**
     * When a game is played, we reduce the count of the game remaining before a bonus.
     */
    public void onGamePlayed() {
        remainingGamesBeforeBonus--;
    }

}
