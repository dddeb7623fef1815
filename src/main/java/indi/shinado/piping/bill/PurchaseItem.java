package indi.shinado.piping.bill;

import billing.SkuIds;

/**
 * A finished purchase, or the attempted one when a purchase is cancelled (then orderId is null).
 */
public class PurchaseItem {

    public String orderId;
    public String skuId;
    public String price;

    public PurchaseItem(String orderId, String skuId, String price) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.price = price;
    }

    /** The server id of the store item bought, as in SkuItem.getId(). */
    public int getId() {
        // 0 when skuId is null or has no numeric suffix.
        return SkuItem.idOf(skuId);
    }

    /** Whether this buys premium (premium, VIP or its promotion) rather than a single item. */
    public boolean isPremium() {
        return SkuIds.premiumSku().equals(skuId) || SkuIds.vipSku().equals(skuId)
                || SkuIds.promotionSku().equals(skuId);
    }
}
