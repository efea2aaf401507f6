/*
 * Groups the stadium catalogue lists Gson fills from the JSON keys features, events and shops;
 * each list starts empty, so a missing key leaves an empty list rather than null.
 */
package com.jalnotor.baseball.android.models.stadium;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StadiumData {

    @SerializedName("features")
    public List<StadiumFeature> listFeatures = new ArrayList<>();
    @SerializedName("events")
    public List<StadiumEvent> listEvents = new ArrayList<>();
    @SerializedName("shops")
    public List<StadiumShop> listShops = new ArrayList<>();

}
