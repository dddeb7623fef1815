package billing;

import android.app.Activity;

/**
 * Opens the go-premium dialog for a request that needs no answer.
 */
public final class BillingLauncher {

    private BillingLauncher() {
    }

    /**
     * Opens the dialog with no status listener, so how it ends is only logged.
     */
    public static void launch(Activity activity, String from) {
        BillingManager2.goPremium(activity, from);
    }
}
