/*
 * Drives the premium dialog of BillingManager2 end to end against the test BillingService, whose
 * purchase each test sets or leaves empty. buyPremium registers the test on the EventBus, opens
 * the dialog for a fresh activity, clicks its buy button and runs the main looper so the purchase
 * answers. The tests then check three things: the status given to the callback, the premium flag
 * in BerrisPrefs, and the PremiumChangeEvents posted. clear empties the service's purchase and
 * unregisters the test, so no test sees another's state.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.events.PremiumChangeEvent;
import com.ss.berris.impl.BerrisPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import billing.service.BillingService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManager2Test {

    /**
     * Each status the purchase callback reports, in order; the tests read the first.
     */
    private final List<BillingManager2.PurchaseStatus> statuses = new ArrayList<>();
    /**
     * The isPremium value of each PremiumChangeEvent seen while the test is registered.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Subscribe
    public void onPremiumChange(PremiumChangeEvent event) {
        events.add(event.isPremium());
    }

    @After
    public void clear() {
        BillingService.clearPurchases();
        EventBus.getDefault().unregister(this);
    }

    private Activity buyPremium() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager2.goPremium(activity, "test", new Function1<BillingManager2.PurchaseStatus, Unit>() {
            @Override
            public Unit invoke(BillingManager2.PurchaseStatus status) {
                statuses.add(status);
                return Unit.INSTANCE;
            }
        });
        // goPremium shows BillingManager2 itself as a dialog, so the latest dialog is that dialog.
        BillingManager2 dialog = (BillingManager2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_go_premium).performClick();
        // Runs the queued main-thread work, so the purchase result arrives before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goingPremiumEndsUnpaidAndTheGateStaysClosed() {
        Activity activity = buyPremium();
        assertEquals(BillingManager2.PurchaseStatus.PURCHASE_FAILED, statuses.get(0));
        BerrisPrefs prefs = new BerrisPrefs(activity);
        assertFalse(prefs.isAnyPremium());
        // The attempt is remembered even though nothing was bought.
        assertTrue(prefs.hasAttemptedPurchase());
        assertTrue(events.isEmpty());
    }

    @Test
    public void purchaseWithForgedOrderIdDoesNotUnlock() {
        // A purchase with an order id the manager rejects: buying still fails and no event is
        // posted.
        BillingService.setPurchase(SkuIds.premiumSku(), "12999763169054705758.1371079406387615");
        Activity activity = buyPremium();
        assertEquals(BillingManager2.PurchaseStatus.PURCHASE_FAILED, statuses.get(0));
        assertFalse(new BerrisPrefs(activity).isAnyPremium());
        assertTrue(events.isEmpty());
    }

    @Test
    public void purchaseWithValidOrderIdUnlocksAndIsAnnounced() {
        // With this order id the same flow succeeds and posts exactly one event.
        BillingService.setPurchase(SkuIds.premiumSku(), "GPA.1234-5678-9012-34567");
        Activity activity = buyPremium();
        assertEquals(BillingManager2.PurchaseStatus.PURCHASED, statuses.get(0));
        assertTrue(new BerrisPrefs(activity).isAnyPremium());
        assertEquals(1, events.size());
    }
}
