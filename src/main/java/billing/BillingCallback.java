/*
 * Tells a caller whether the billing connection became ready or failed.
 */
package billing;

public interface BillingCallback {

    void onReady();

    void onFailed(boolean result);
}
