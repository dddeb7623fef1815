/*
 * Wraps BillingService behind IBillManager: setup starts the connection and reports ready or
 * failure to an optional BillingCallback, and query, queryPurchases and startPurchase each
 * reconnect first when the service is not connected. Querying products caches each sku's price,
 * and toItem later attaches that price to purchase items, so a price is known only for skus
 * queried before. The purchase flow launches from the activity given to the constructor or to
 * setup. onResume reconnects after setup, and destroy ends the connection and drops the activity.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import billing.service.BillingService;
import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

/**
 * The program's side of billing: connects to the billing service, queries products and purchases
 * and runs the purchase flow, reporting each result as a PurchaseItem.
 */
public class BillingManager implements IBillManager {

    public interface PurchasesCallback {
        void onPurchases(List<PurchaseItem> purchases);
    }

    private final BillingService service = new BillingService();
    /**
     * Price per sku id, filled by query; a sku never queried gets an empty price in toItem.
     */
    private final HashMap<String, String> prices = new HashMap<>();
    private Activity activity;
    /**
     * True between setup and destroy; onResume reconnects only while it is set.
     */
    private boolean setUp;

    public BillingManager(Context context) {
        // Only an Activity is kept; any other Context leaves activity null until setup supplies
        // one.
        if (context instanceof Activity) activity = (Activity) context;
    }

    public void setup(Activity activity) {
        setup(activity, null);
    }

    public void attach(Activity activity) {
        setup(activity, null);
    }

    public void setup(Activity activity, final BillingCallback callback) {
        // A null activity keeps the one already held.
        if (activity != null) this.activity = activity;
        setUp = true;
        service.startConnection(new BillingService.ConnectionListener() {
            @Override
            public void onConnected(int responseCode) {
                if (callback == null) return;
                if (responseCode == BillingService.OK) callback.onReady();
                else callback.onFailed(false);
            }
        });
    }

    /**
     * Goes through setup, so it also sets setUp again, and a call after destroy reconnects and
     * re-enables onResume.
     */
    private void connectIfNeeded() {
        if (!service.isConnected()) setup(activity, null);
    }

    @Override
    public void query(List<String> skus, String queryType, SkusQueryCallback callback) {
        connectIfNeeded();
        List<SkuItem> list = new ArrayList<>();
        // querySkuDetails returns its list directly, so the callback runs on the calling thread
        // before query returns.
        for (BillingService.Sku sku : service.querySkuDetails(queryType, skus)) {
            prices.put(sku.id, sku.price);
            list.add(new SkuItem(sku.id, sku.price));
        }
        callback.onSkuDetailsResponse(list);
    }

    public void queryPurchases(String queryType, PurchasesCallback callback) {
        connectIfNeeded();
        List<PurchaseItem> list = new ArrayList<>();
        for (BillingService.Purchase purchase : service.queryPurchases(queryType)) {
            list.add(toItem(purchase.orderId, purchase.sku));
        }
        callback.onPurchases(list);
    }

    @Override
    public boolean startPurchase(final String sku, final PurchaseItemCallback callback) {
        connectIfNeeded();
        int response = service.launchPurchaseFlow(activity, sku, new BillingService.PurchaseListener() {
            @Override
            public void onPurchaseResult(int responseCode, BillingService.Purchase purchase) {
                // A success code without a purchase also counts as cancelled; the cancelled item
                // carries the requested sku and no order id.
                if (responseCode == BillingService.OK && purchase != null) {
                    callback.onPurchasesUpdated(toItem(purchase.orderId, purchase.sku));
                } else {
                    callback.onPurchaseCancelled(toItem(null, sku), responseCode);
                }
            }
        });
        // True only when the flow launched; its outcome arrives later through the listener.
        return response == BillingService.OK;
    }

    private PurchaseItem toItem(String orderId, String sku) {
        String price = prices.get(sku);
        return new PurchaseItem(orderId, sku, price == null ? "" : price);
    }

    /** Reconnects when the connection was closed while the screen was away. */
    public void onResume() {
        if (setUp && !service.isConnected()) setup(activity, null);
    }

    /** Nothing to hold back while paused: the service calls back only during a flow. */
    public void onPause() {
    }

    public void destroy() {
        // Cleared first so that onResume no longer reconnects after destroy.
        setUp = false;
        service.endConnection();
        activity = null;
    }
}
