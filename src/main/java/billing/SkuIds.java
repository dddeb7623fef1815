package billing;

/**
 * The ids of the premium products sold through billing.
 */
public final class SkuIds {

    private SkuIds() {
    }

    public static String premiumSku() {
        // BillingManager2 looks this id up in the query result, so it must match the id the
        // billing service returns.
        return "premium";
    }

    public static String vipSku() {
        return "vip";
    }

    /** VIP at the promotion price. */
    public static String promotionSku() {
        return "vip_promotion";
    }

    /** The sku of a purchase item that stands for no product. */
    public static String emptySku() {
        return "";
    }

    /** The billing type of one-time products. */
    public static String queryType() {
        // Used for both the product query and the purchase query.
        return "inapp";
    }
}
