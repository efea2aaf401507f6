/*
 * Holds constant identifiers for in-app purchases: a license key and the product ids of two money
 * packs.
 */
package com.jalnotor.baseball.android.purchase;

public abstract class InAppHelper {
    public static final String LICENSE_KEY =
            "YOUR_LICENSE_KEY";

    public static final String MONEY_REWARD_PACK_ID = "money_minor_pack";
    public static final String MONEY_PACK_ID = "money_fat_pack";
}
