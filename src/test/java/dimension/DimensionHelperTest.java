/*
 * Tests three DimensionHelper.Companion functions. isValidOrderId accepts only "GPA." order ids of
 * the full form. resolve hands an incoming link's script to its callback, or null when there is
 * none. getRefererUrl builds a url whose query names the package and carries the given text as the
 * referrer.
 */
package dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DimensionHelperTest {

    @Test
    public void onlyStoreFormattedOrderIdsAreValid() {
        DimensionHelper.Companion helper = DimensionHelper.Companion;
        // Accepted form: "GPA." then digit groups of 4-4-4-5; a "..1" suffix is also accepted.
        assertTrue(helper.isValidOrderId("GPA.1234-5678-9012-34567"));
        assertTrue(helper.isValidOrderId("GPA.1234-5678-9012-34567..1"));
        assertFalse(helper.isValidOrderId(null));
        assertFalse(helper.isValidOrderId(""));
        // Digits alone are rejected, as are three groups only and a leading space.
        assertFalse(helper.isValidOrderId("12999763169054705758.1371079406387615"));
        assertFalse(helper.isValidOrderId("GPA.1234-5678-9012"));
        assertFalse(helper.isValidOrderId(" GPA.1234-5678-9012-34567"));
    }

    @Test
    public void incomingLinkResolvesToItsScriptOrNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback write the result. It starts as "unset",
        // and the later assertNull shows the callback overwrote the earlier script with null.
        final String[] got = {"unset"};
        // A Kotlin lambda implemented from Java; invoke must return Unit.INSTANCE.
        Function1<String, Unit> cb = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                got[0] = s;
                return Unit.INSTANCE;
            }
        };

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://link.example/open?script=" + Uri.encode("pipe://id=4/exe=a b")));
        DimensionHelper.Companion.resolve(activity, link, cb);
        assertEquals("pipe://id=4/exe=a b", got[0]);

        // An intent with no data carries no script, so the callback gets null.
        DimensionHelper.Companion.resolve(activity, new Intent(Intent.ACTION_MAIN), cb);
        assertNull(got[0]);
    }

    @Test
    public void refererLinkTellsTheStoreWhereTheInstallCameFrom() {
        String url = DimensionHelper.Companion.getRefererUrl(null, "com.ss.a2is.cyber", "{\"a\":1}");
        Uri uri = Uri.parse(url);
        assertEquals("com.ss.a2is.cyber", uri.getQueryParameter("id"));
        // getQueryParameter decodes, so the referrer reads back as "original=" followed by the
        // JSON text passed in.
        assertEquals("original={\"a\":1}", uri.getQueryParameter("referrer"));
    }
}
