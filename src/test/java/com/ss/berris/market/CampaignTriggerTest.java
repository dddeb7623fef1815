/*
 * Robolectric tests of CampaignTrigger against a fixed remote config. ServedConfig answers three
 * campaign keys with JSON lists and passes every other key to the base class. setUp puts it into
 * FirebaseRemoteConfig's static instance field by reflection, and tearDown clears that field. Each
 * test calls trigger with a key, a label and a continuation that counts its runs in thens, then
 * checks the dialog, the started intent or the count. A count of 0 means the trigger held the flow
 * back for a card; 1 means it went on.
 */
package com.ss.berris.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ss.a2is.pro.hud.R;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.terminal.TerminalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.SaasFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignTriggerTest {

    /** The remote config as a server would answer it: one campaign list under "campaign_test". */
    static class ServedConfig extends FirebaseRemoteConfig {
        /**
         * The three campaigns differ where the tests need them to: interval 60 versus 0, and a
         * theme store URL versus an out-of-stock URL with a blank banner.
         */
        @Override
        public String getString(String key) {
            return key.equals("campaign_test")
                    ? "[{\"id\":\"spring\",\"title\":\"Spring sale\",\"content\":\"Half price\",\"cta\":\"GO\","
                    + "\"url\":\"dialog://x?type=theme_store\",\"interval\":60,\"maxTries\":3,\"priority\":0}]"
                    : key.equals("campaign_cta")
                    ? "[{\"id\":\"store\",\"title\":\"New themes\",\"cta\":\"SEE\","
                    + "\"url\":\"dialog://x?type=theme_store\",\"interval\":0,\"maxTries\":3}]"
                    : key.equals("campaign_stock")
                    ? "[{\"id\":\"stock\",\"title\":\"Sold out\",\"cta\":\"REMIND\",\"banner\":\"\","
                    + "\"url\":\"dialog://x?type=out_of_stock\",\"interval\":0,\"maxTries\":3}]"
                    : super.getString(key);
        }
    }

    /**
     * Writes the private static field named instance on FirebaseRemoteConfig, so code that takes
     * the shared instance gets the given config.
     */
    private static void setConfig(FirebaseRemoteConfig config) throws Exception {
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, config);
    }

    @Before
    public void setUp() throws Exception {
        setConfig(new ServedConfig());
    }

    @After
    public void tearDown() throws Exception {
        // The static field outlives a test, so it is reset to null to keep ServedConfig from
        // leaking into other test classes.
        setConfig(null);
    }

    /**
     * JUnit makes a new test instance for each test, so this counter starts at 0 in every test.
     */
    private int thens;

    private final Function0<Unit> then = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            thens++;
            return Unit.INSTANCE;
        }
    };

    // A trigger shows the campaign card instead of going on; within the campaign's interval a
    // second trigger shows nothing and goes on
    @Test
    public void triggerShowsCampaignOncePerInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignTrigger trigger = new CampaignTrigger(activity, null, null);

        trigger.trigger("campaign_test", "landscape", then);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CampaignDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Spring sale", ((TextView) dialog.findViewById(R.id.promotion_title)).getText().toString());
        // The continuation has not run while the card is showing.
        assertEquals(0, thens);

        dialog.dismiss();
        // This second call comes well within the 60-second interval, so no card is shown and the
        // continuation runs instead.
        trigger.trigger("campaign_test", "landscape", then);
        assertEquals(1, thens);
        // The latest dialog is still the dismissed card; it not showing confirms that no new
        // dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // The card's button opens the store (dialog type theme_store), and the campaign does not come
    // back even though its interval is zero
    @Test
    public void ctaOpensStoreAndRetiresCampaign() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignTrigger trigger = new CampaignTrigger(activity, null, null);
        trigger.trigger("campaign_cta", "resume", then);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.promotion_cta).performClick();

        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store is opened as a TerminalActivity fragment, named by its class name in the
        // extra.
        assertEquals("com.ss.berris.store.StoreFragment", store.getStringExtra(TerminalActivity.EXTRA_FRAGMENT));
        trigger.trigger("campaign_cta", "resume", then);
        // The count rises to 1 only through this second call, so the retired campaign was skipped
        // even though its zero interval would allow it again.
        assertEquals(1, thens);
    }

    // A signed-out user's "remind me" on the out-of-stock card asks for a sign-in, and the
    // reminder is saved for the user who then signs in
    @Test
    public void remindMeIsSavedOnceTheUserSignsIn() {
        // The cloud store is initialized because the sign-in and the reminder query below go
        // through it.
        AVOSCloud.initialize(RuntimeEnvironment.getApplication(), "", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CampaignTrigger(activity, null, null).trigger("campaign_stock", "resume", then);
        // The first click on the card's button opens the out-of-stock dialog; the next line clicks
        // its remind-me button.
        ShadowDialog.getLatestDialog().findViewById(R.id.promotion_cta).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remind_me).performClick();

        // The signed-out click started the login screen, and that intent is used to build it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("neo");
        login.findViewById(R.id.btn_sign_in).performClick();
        // This runs the sign-in callbacks, including saving the pending reminder for the user who
        // just signed in.
        ShadowLooper.idleMainLooper();

        final List<ISObject> reminders = new ArrayList<>();
        // Queries Reminder objects whose uName is the signed-in name; the callback fills the list
        // only once the looper is idled below.
        SaasFactory.getQuery(activity, "Reminder").equalTo("uName", "neo").find(new IFoundCallback() {
            @Override
            public void found(List<ISObject> list) {
                reminders.addAll(list);
            }

            @Override
            public void onFailed() {
            }
        });
        ShadowLooper.idleMainLooper();
        // Exactly one reminder shows that it was saved once, for that user.
        assertEquals(1, reminders.size());
    }

    // A key without campaigns goes straight on
    @Test
    public void noCampaignGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This key is not in ServedConfig and falls through to the base class, so there is no
        // campaign and the continuation runs at once.
        new CampaignTrigger(activity, null, null).trigger("campaign_none", "landscape", then);
        assertEquals(1, thens);
    }
}
