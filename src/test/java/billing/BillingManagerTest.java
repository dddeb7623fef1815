/*
 * Tests BillingManager against the test BillingService: set-up, the sku query, purchase and the
 * query of owned purchases, and how sku strings give server ids. readyManager builds an activity,
 * sets the manager up and queries the premium and vip skus into skus. The asserts right after
 * these calls show that the callbacks answer before the calling method returns. Purchases reach
 * callback, which sorts them into bought and cancelled. clear empties the service's purchase after
 * each test.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.service.BillingService;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    private final List<PurchaseItem> bought = new ArrayList<>();
    private final List<PurchaseItem> cancelled = new ArrayList<>();
    private final List<SkuItem> skus = new ArrayList<>();

    /**
     * One callback shared by every purchase in a test; a cancellation keeps the item but not its
     * response code.
     */
    private final PurchaseItemCallback callback = new PurchaseItemCallback() {
        @Override
        public void onPurchasesUpdated(PurchaseItem purchase) {
            bought.add(purchase);
        }

        @Override
        public void onPurchaseCancelled(PurchaseItem item, int responseCode) {
            cancelled.add(item);
        }
    };

    @After
    public void clear() {
        BillingService.clearPurchases();
    }

    private BillingManager readyManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity);
        final boolean[] ready = {false};
        manager.setup(activity, new BillingCallback() {
            @Override
            public void onReady() {
                ready[0] = true;
            }

            @Override
            public void onFailed(boolean result) {
            }
        });
        // Checked at once: set-up must call onReady before setup returns.
        assertTrue(ready[0]);
        manager.query(Arrays.asList(SkuIds.premiumSku(), SkuIds.vipSku()), SkuIds.queryType(), new SkusQueryCallback() {
            @Override
            public void onSkuDetailsResponse(List<SkuItem> list) {
                skus.addAll(list);
            }
        });
        return manager;
    }

    @Test
    public void purchaseAttemptEndsUnpaidAndNothingIsOwned() {
        BillingManager manager = readyManager();
        assertEquals(2, skus.size());

        // True here although the purchase then ends unpaid, as a cancellation.
        assertTrue(manager.startPurchase(SkuIds.premiumSku(), callback));
        assertTrue(bought.isEmpty());
        assertEquals(1, cancelled.size());
        // An unpaid attempt has no order id but still names the sku it asked for.
        assertNull(cancelled.get(0).orderId);
        assertEquals(SkuIds.premiumSku(), cancelled.get(0).skuId);

        final List<PurchaseItem> owned = new ArrayList<>();
        manager.queryPurchases(SkuIds.queryType(), new BillingManager.PurchasesCallback() {
            @Override
            public void onPurchases(List<PurchaseItem> purchases) {
                owned.addAll(purchases);
            }
        });
        // Nothing was set on the service, so nothing is owned.
        assertTrue(owned.isEmpty());
    }

    @Test
    public void purchaseSetByTestComesBackWithOrderIdAndQueriedPrice() {
        BillingService.setPurchase(SkuIds.vipSku(), "GPA.1234-5678-9012-34567");
        BillingManager manager = readyManager();
        // The two queried items come in no fixed order, so the vip price is taken from whichever
        // one has the vip sku.
        String vipPrice = skus.get(1).sku.equals(SkuIds.vipSku()) ? skus.get(1).price : skus.get(0).price;

        manager.startPurchase(SkuIds.vipSku(), callback);
        assertTrue(cancelled.isEmpty());
        assertEquals("GPA.1234-5678-9012-34567", bought.get(0).orderId);
        assertEquals(vipPrice, bought.get(0).price);
        // The vip item counts as premium.
        assertTrue(bought.get(0).isPremium());
    }

    @Test
    public void storeItemSkuNamesItsServerId() {
        // A trailing number in the sku is its server id, as 12 for theme_dark_12; the vip sku
        // gives 0.
        assertEquals(12, new SkuItem("theme_dark_12", "$1").getId());
        assertEquals(0, new SkuItem(SkuIds.vipSku(), "$1").getId());
        // PurchaseItem reads its id from p_theme_7 the same way, giving 7.
        assertEquals(7, new PurchaseItem("GPA.1", "p_theme_7", "").getId());
    }
}
