/*
 * Describes one stadium shop loaded through Gson, with bonus, type, image, price and a
 * stadium-size condition, none of which has a setter. Shops are Comparable on their type, so a
 * sorted list groups shops of the same type together.
 */
package com.jalnotor.baseball.android.models.stadium;

import android.support.annotation.NonNull;

import com.jalnotor.helpers.android.NumberExtension;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StadiumShop implements Serializable, Comparable<StadiumShop> {

    /**
     * ID for the serialization of the object.
     */
    private static final long serialVersionUID = 4504836178475153036L;

    public static final int TYPE_RESTAURANT = 0;
    public static final int TYPE_SOUVENIRS = 1;

    private int id;
    private String name;
    private String description;
    private int bonus;
    private int type;
    private String image;

    /**
     * Filled from the JSON key "condition" rather than from the field name.
     */
    @SerializedName("condition")
    private int sizeCondition;
    private float price;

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

    public String getImage() {
        return image;
    }

    public int getSizeCondition() {
        return sizeCondition;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public int compareTo(@NonNull StadiumShop another) {
        // Compares the type field only, delegating the int comparison to
        // NumberExtension.compareTo; id, name, price and bonus take no part, so two shops of one
        // type compare alike.
        return NumberExtension.compareTo(this.type, another.type);
    }

}
