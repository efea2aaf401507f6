/*
 * Describes one stadium event read through Gson, with its name, description, bonus, type, price
 * and a stadium-size condition. Only the name and the happened flag change after loading; Stadium
 * keeps the latest event and marks it through setHasHappened.
 */
package com.jalnotor.baseball.android.models.stadium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StadiumEvent implements Serializable {

    /**
     * ID for the serialization of the object.
     */
    private static final long serialVersionUID = 4604836178471153036L;

    public static final int TYPE_CONCERT = 0;
    public static final int TYPE_MOVIE = 1;

    private int id;
    private String name;
    private String description;
    private int bonus;
    private int type;

    /**
     * Filled from the JSON key "condition" rather than from the field name.
     */
    @SerializedName("condition")
    private int sizeCondition;

    private float price;
    /**
     * Starts false and is serialized with the event; Stadium.consumeLastEvent sets it to true on
     * the stored event.
     */
    private boolean hasHappened = false;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getBonus() {
        return bonus;
    }

    public int getType() {
        return type;
    }

    public int getSizeCondition() {
        return sizeCondition;
    }

    public float getPrice() {
        return price;
    }

    public boolean isHasHappened() {
        return hasHappened;
    }

    public void setHasHappened(boolean newStatus) {
        hasHappened = newStatus;
    }

    public void setName(String newname) {
        name = newname;
    }
}
