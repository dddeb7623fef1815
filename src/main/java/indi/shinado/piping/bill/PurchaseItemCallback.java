/*
 * Reports how a purchase ended: completed, or cancelled with a response code.
 */
package indi.shinado.piping.bill;

public interface PurchaseItemCallback {

    void onPurchasesUpdated(PurchaseItem purchase);

    void onPurchaseCancelled(PurchaseItem item, int responseCode);
}
