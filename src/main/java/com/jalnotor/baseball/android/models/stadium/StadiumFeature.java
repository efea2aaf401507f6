package com.jalnotor.baseball.android.models.stadium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor sets these fields; Gson fills them, reading sizeCondition from the JSON key
 * condition. Type 0 is a stadium expansion.
 */
public class StadiumFeature implements Serializable {

    /**
     * ID for the serialization of the object.
     */
    private static final long serialVersionUID = 4704836178475153036L;

    private int id;
    private String title;
    private String subtitle;

    /**
     * Format string that takes the team name as its argument.
     */
    private String description;
    private int type;

    /**
     * Stadium size needed to buy the feature.
     */
    @SerializedName("condition")
    private int sizeCondition;
    private float price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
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
}
