package billing.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It connects, lists the
 * SKUs of its catalog (plain values it is given below) with their prices, completes no purchase
 * (every purchase flow ends unpaid) and owns no purchases. Only a test's own call to setPurchase
 * records a purchase.
 */
public final class BillingService {

    public static final int OK = 0;
    public static final int UNPAID = 1;
    public static final int SERVICE_DISCONNECTED = 2;
    public static final int ITEM_UNAVAILABLE = 4;

    public interface ConnectionListener {
        void onConnected(int responseCode);
    }

    public interface PurchaseListener {
        void onPurchaseResult(int responseCode, Purchase purchase);
    }

    public static final class Sku {
        public final String id;
        public final String type;
        public final String price;

        Sku(String id, String type, String price) {
            this.id = id;
            this.type = type;
            this.price = price;
        }
    }

    public static final class Purchase {
        public final String orderId;
        public final String sku;

        Purchase(String orderId, String sku) {
            this.orderId = orderId;
            this.sku = sku;
        }
    }

    // sku id, type, price
    private static final String[][] CATALOG = {
            {"premium", "inapp", "$2.99"},
            {"vip", "inapp", "$9.99"},
            {"vip_promotion", "inapp", "$4.99"},
    };

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private boolean connected;

    public void startConnection(ConnectionListener listener) {
        connected = true;
        listener.onConnected(OK);
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public List<Sku> querySkuDetails(String type, List<String> skus) {
        List<Sku> list = new ArrayList<>();
        if (!connected) return list;
        for (String[] row : CATALOG) {
            if (row[1].equals(type) && skus.contains(row[0])) list.add(new Sku(row[0], row[1], row[2]));
        }
        return list;
    }

    public List<Purchase> queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        if (!connected) return list;
        synchronized (owned) {
            list.addAll(owned.values());
        }
        return list;
    }

    /**
     * Returns OK when the purchase screen was opened. The listener then gets UNPAID, unless a test
     * has set a purchase of this sku.
     */
    public int launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        if (!connected) return SERVICE_DISCONNECTED;
        if (sku == null || sku.isEmpty()) return ITEM_UNAVAILABLE;
        Purchase purchase;
        synchronized (owned) {
            purchase = owned.get(sku);
        }
        if (purchase != null) listener.onPurchaseResult(OK, purchase);
        else listener.onPurchaseResult(UNPAID, null);
        return OK;
    }

    /** For tests only: records a purchase of the sku with the given order id. */
    public static void setPurchase(String sku, String orderId) {
        synchronized (owned) {
            owned.put(sku, new Purchase(orderId, sku));
        }
    }

    /** For tests only: forgets the purchases set by setPurchase. */
    public static void clearPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }
}
