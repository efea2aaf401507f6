package com.jalnotor.baseball.android.purchase;

import com.android.vending.billing.PlayBilling;
import com.jalnotor.baseball.android.game.GameConsts;

/**
 * Buys the money packs from the store and tells how much money each one grants.
 */
public class StoreInAppHelper extends InAppHelper {

    public PlayBilling billing = new PlayBilling();

    /**
     * Returns the money granted: nothing unless the store reports the pack as paid.
     */
    public int purchase(String productId) {
        if (!billing.purchase(productId, LICENSE_KEY)) {
            return 0;
        }
        if (MONEY_PACK_ID.equals(productId)) {
            return GameConsts.INAPP_MONEY_BONUS;
        }
        return MONEY_REWARD_PACK_ID.equals(productId) ? GameConsts.INAPP_MINOR_MONEY_BONUS : 0;
    }
}
