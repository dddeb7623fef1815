package com.ss.berris.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.berris.terminal.TerminalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewActivityTest {

    // The page given in "url" is loaded; aris://theme_store opens the store and
    // aris://configuration the configurations, both in the host's terminal activity
    @Test
    public void showsPageAndOpensStoreAndConfigurations() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://example.org/news");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        WebView webView = (WebView) activity.findCachedView(com.ss.resources.R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.org/news", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // True means the client handled the link itself and the WebView does not navigate, so a
        // started activity is expected right after the call.
        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://theme_store"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("com.ss.berris.store.StoreFragment", store.getStringExtra(TerminalActivity.EXTRA_FRAGMENT));

        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://configuration"));
        // getNextStartedActivity pops from the shadow's queue, so this is the intent from the
        // configuration link, not the store intent seen again.
        Intent configs = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ss.berris.configs.ConfigurationsFragment", configs.getStringExtra(TerminalActivity.EXTRA_FRAGMENT));
    }
}
