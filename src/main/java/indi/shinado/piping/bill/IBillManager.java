package indi.shinado.piping.bill;

import java.util.List;

public interface IBillManager {

    /** Returns whether the purchase screen could be opened. */
    boolean startPurchase(String sku, PurchaseItemCallback callback);

    /**
     * Results come back through the callback, not as a return value.
     */
    void query(List<String> skus, String queryType, SkusQueryCallback callback);
}
