package com.jalnotor.baseball.android.models.stadium;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stadium implements Serializable {

    /**
     * ID for serialization of the Stadium.
     */
    private static final long serialVersionUID = 4204836178475153036L;

    /**
     * Maximum size of the Stadium.
     */
    public static final int MAX_SIZE = 5;
    /**
     * Default size of the Stadium.
     */
    private int size = 0;

    private String name;
    private String logo;

    private List<Integer> listEvents = new ArrayList<>();
    private List<Integer> listFeatures = new ArrayList<>();
    private List<Integer> listShops = new ArrayList<>();

    /**
     * Current week earnings.
     */
    private StadiumWeeklyEarnings currentEarnings;
    /**
     * Last week earnings.
     */
    private StadiumWeeklyEarnings lastWeeklyEarnings;

    private StadiumEvent lastEvent;

    public Stadium(String stadiumName) {
        name = stadiumName;
        this.currentEarnings = new StadiumWeeklyEarnings();
    }

    /**
     * Add level of the stadium side.
     */
    public void increaseSize() {
        size++;
        // Clamped so size stays within 0 to MAX_SIZE; calls at the limit change nothing.
        size = Math.min(size, MAX_SIZE);
    }

    /**
     * Remove level of the stadium side.
     */
    public void decreaseSize() {
        size--;
        // Clamped at 0 so capacity never drops below the base.
        size = Math.max(size, 0);
    }

    /**
     * @return Capacity of the stadium.
     */
    public int getCapacity() {
        // Each size level adds 10000 seats to a base of 20000: size 0 gives 20000, MAX_SIZE 5
        // gives 70000.
        return (size * 10000) + 20000;
    }

    /**
     * Get the average Attendance this week.
     */
    public int getAverageAttendanceThisWeek() {
        // Returns 0 when currentEarnings is null rather than creating it as getCurrentEarnings
        // does.
        return currentEarnings == null ? 0 : currentEarnings.getAverageAttendanceThisWeek();
    }

    /**
     * Get the count of games remaining this week.
     */
    public int getRemainingGamesBeforeBonus() {
        return currentEarnings == null ? 0 : currentEarnings.getRemainingGamesBeforeBonus();
    }

    /**
     * Get the last bonus earned with the stadium.
     */
    public double getLastEarnings() {
        return lastWeeklyEarnings == null ? 0 : lastWeeklyEarnings.getEarnedMoneyBonus();
    }

    /**
     * Called when a week is completed.
     * @param bonus the bonus needed to be added.
     */
    public void onWeekCompleted(double bonus) {
        // Needs a non-null currentEarnings. The bonus is stored before the tracker becomes last
        // week's, then a fresh tracker starts the new week.
        currentEarnings.onWeekCompleted(bonus);
        lastWeeklyEarnings = currentEarnings;
        currentEarnings = new StadiumWeeklyEarnings();
    }

    public void addNewEvent(StadiumEvent event) {
        // Only one event is kept; a new one replaces the previous whether or not it has happened.
        lastEvent = event;
    }

    public void consumeLastEvent() {
        // The event is marked as happened but stays as lastEvent; with no event this does nothing.
        if(lastEvent != null) {
            lastEvent.setHasHappened(true);
        }
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public StadiumWeeklyEarnings getLastWeeklyEarnings() {
        return lastWeeklyEarnings;
    }

    public StadiumWeeklyEarnings getCurrentEarnings() {
        // Recreated on demand, so this getter never returns null.
        if(this.currentEarnings == null) {
            this.currentEarnings = new StadiumWeeklyEarnings();
        }
        return currentEarnings;
    }

    public int getSize() {
        return size;
    }

    /**
     * The list itself is returned, so changes by the caller change the stadium.
     */
    public List<Integer> getListEvents() {
        return listEvents;
    }

    public List<Integer> getListFeatures() {
        return listFeatures;
    }

    public List<Integer> getListShops() {
        return listShops;
    }

    public StadiumEvent getLastEvent() {
        return lastEvent;
    }
}
