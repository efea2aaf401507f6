// Stand-in for Google Play in-app billing: no store is reachable here, so every purchase answers unpaid.
package com.android.vending.billing;

public class PlayBilling {

    /**
     * Returns true when the store charged the user for the product; this stand-in never does.
     */
    public boolean purchase(String productId, String licenseKey) {
        return false;
    }
}
