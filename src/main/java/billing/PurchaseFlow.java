package billing;

import android.app.Activity;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.talsavia.piping.downloadable.Payable;

/**
 * Buys one store item through the bill manager and hands the result to the caller.
 */
public class PurchaseFlow {

    /** Where the purchase was started. */
    public enum Source {
        STORE
    }

    private final Activity activity;
    private final IBillManager billManager;
    private final Payable item;
    private final Source source;

    public PurchaseFlow(Activity activity, IBillManager billManager, Payable item, Source source) {
        this.activity = activity;
        this.billManager = billManager;
        this.item = item;
        this.source = source;
    }

    public static Source defaultSource() {
        return Source.STORE;
    }

    /** Returns whether the purchase screen could be opened. */
    public boolean start(PurchaseItemCallback callback) {
        String from = source.name().toLowerCase();
        BillingEvents.log(activity, from, "purchase_" + item.getSku());
        boolean launched = billManager.startPurchase(item.getSku(), callback);
        if (!launched) BillingEvents.log(activity, from, "failed_" + item.getSku());
        return launched;
    }
}
