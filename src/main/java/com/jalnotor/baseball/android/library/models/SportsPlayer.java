/*
 * Holds the sport-independent state of a player: a name, a random id, a level, and morale and
 * energy kept between 0 and 100. Subclasses supply the price, icon, titles and evolution. The base
 * price they return is scaled here by level for trades, and getCoeffByLevel gives them a level
 * multiplier for generated stats.
 */
package com.jalnotor.baseball.android.library.models;

import com.jalnotor.helpers.android.RandomExtension;

import java.io.Serializable;

public abstract class SportsPlayer implements Serializable {

    protected static final float GENERATE_MAX_AMPLITUDE = 1.15F;
    protected static final float GENERATE_MIN_AMPLITUDE = 0.85F;
    public String name;
    public PLAYER_LEVEL playerLevel = PLAYER_LEVEL.NORMAL;
    protected int moral = 50;
    protected int energy = 100;
    public String id = generatePlayerId();

    /**
     * Values below 5 give ALL_STAR, 5 to 19 give ROOKIE, 20 to 29 give ELITE and anything else
     * gives NORMAL, so the order of the checks sets the odds.
     */
    public static PLAYER_LEVEL getRandomPlayerLevel() {
        int rnd = RandomExtension.nextInt(0, 100);
        return (rnd < 5) ? PLAYER_LEVEL.ALL_STAR : (rnd < 20) ? PLAYER_LEVEL.ROOKIE : (rnd < 30) ? PLAYER_LEVEL.ELITE : PLAYER_LEVEL.NORMAL;
    }

    public String generatePlayerId() {
        return RandomExtension.generateRandomString(16);
    }

    /**
     * A negative bonus lowers morale; the sum goes through changeMoral, which subclasses may
     * override, so the clamping to 0..100 happens there.
     */
    public void addOrRemoveMoral(int moralBonus) {
        changeMoral(moral + moralBonus);
    }

    protected void changeMoral(int newMoral) {
        if (newMoral < 0) moral = 0;
        else if (newMoral > 100) moral = 100;
        else moral = newMoral;
    }

    public void addOrRemoveEnergy(int bonus) {
        changeEnergy(energy + bonus);
    }

    private void changeEnergy(int newEnergy) {
        if (newEnergy < 0) energy = 0;
        else if (newEnergy > 100) energy = 100;
        else energy = newEnergy;
    }

    public int getPlayerPriceForTrade() {
        int price = getPlayerPrice();
        // The compound assignment truncates back to int: a base price of 101 gives 141 for ELITE,
        // not 141.4.
        if (playerLevel == PLAYER_LEVEL.ELITE) price *= 1.4;
        else if (playerLevel == PLAYER_LEVEL.ALL_STAR) price *= 2;
        return price;
    }

    /**
     * Rookies get 0.85, ELITE 1.1, ALL_STAR 1.2, and NORMAL or any other level gets 1.
     */
    protected double getCoeffByLevel() {
        double coefficient;
        switch (playerLevel) {
            default:
            case NORMAL:
                coefficient = 1;
                break;
            case ROOKIE:
                coefficient = 0.85f;
                break;
            case ELITE:
                coefficient = 1.1f;
                break;
            case ALL_STAR:
                coefficient = 1.2f;
                break;
        }
        return coefficient;
    }

    public abstract void checkForTitles();

    protected abstract void evolvePlayerIfNeeded();

    public void upgradePlayerLevel(PLAYER_LEVEL newLevel) {
        // Relies on the declaration order of PLAYER_LEVEL, so this only ever raises the level; a
        // lower or equal level is ignored.
        if (newLevel.ordinal() > playerLevel.ordinal()) playerLevel = newLevel;
    }

    public int getMorale() {
        return moral;
    }

    public int getEnergy() {
        return energy;
    }

    public abstract int getLevelIconFromPlayerLevel();

    public abstract int getPlayerPrice();

    /**
     * Declaration order is the ranking used by upgradePlayerLevel and by subclasses that multiply
     * by the ordinal.
     */
    public enum PLAYER_LEVEL {ROOKIE, NORMAL, ELITE, ALL_STAR}
}
