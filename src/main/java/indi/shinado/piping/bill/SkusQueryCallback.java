/*
 * Receives the products and prices that a billing sku query found.
 */
package indi.shinado.piping.bill;

import java.util.List;

public interface SkusQueryCallback {

    void onSkuDetailsResponse(List<SkuItem> list);
}
