/*
 * Tests the money-pack purchase button. With the default billing the purchase is refused with a
 * toast and the money is unchanged. With a billing stub that reports success, the bonus is added,
 * the toast names it, and the player stored in preferences eventually holds the new amount.
 */
package com.jalnotor.baseball.android;

import android.os.Looper;

import com.android.vending.billing.PlayBilling;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTestCase {

    @Test
    public void moneyPackIsGrantedOnlyWhenPaid() throws Exception {
        DataContainer dataContainer = newCareer();
        final double money = dataContainer.player.money;
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();

        // The first click uses the activity's default billing, which must refuse the purchase.
        activity.findViewById(R.id.buyMoneyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        // A delta of 0 demands exact equality: a refused purchase must not touch the money at all.
        assertEquals(money, dataContainer.player.money, 0);

        // The stub accepts every product id and key, so the second click goes down the paid path.
        activity.inAppHelper.billing = new PlayBilling() {
            @Override
            public boolean purchase(String productId, String licenseKey) {
                return true;
            }
        };
        activity.findViewById(R.id.buyMoneyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.purchase_success, GameConsts.INAPP_MONEY_BONUS),
                ShadowToast.getTextOfLatestToast());
        assertEquals(money + GameConsts.INAPP_MONEY_BONUS, dataContainer.player.money, 0);
        // The player is saved asynchronously, so the test polls the JSON under PREFS_PLAYER_KEY
        // until its money is the old amount plus INAPP_MONEY_BONUS.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Player saved = new Gson().fromJson(PrefsManager.getString("PREFS_PLAYER_KEY"), Player.class);
                return saved.money == money + GameConsts.INAPP_MONEY_BONUS;
            }
        });
    }
}
