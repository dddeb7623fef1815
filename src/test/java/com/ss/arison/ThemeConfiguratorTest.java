/*
 * Checks ThemeConfigurator.applyJson, which writes a JSON object of theme settings into the
 * InternalConfigs for the app's package and posts text size and base colour events on the default
 * EventBus. A ThemeSubscriber registered before the call collects the events in posting order. The
 * test then checks both the events and the stored values. tearDown unregisters the subscriber so
 * later tests using the shared bus get no extra entries.
 */
package com.ss.arison;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.configs.ColorChangeEvent;
import com.ss.arison.configs.TextSizeEvent;

import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeConfiguratorTest {

    /** Takes the events where Home's onTextColorSet / onTextSizeChange handlers take them. */
    public static class ThemeSubscriber {
        /**
         * The lists are appended in posting order, and the test reads entry 0 of each.
         */
        public final List<ColorChangeEvent> colors = new ArrayList<>();
        public final List<TextSizeEvent> sizes = new ArrayList<>();

        @Subscribe
        public void onColor(ColorChangeEvent event) {
            colors.add(event);
        }

        @Subscribe
        public void onSize(TextSizeEvent event) {
            sizes.add(event);
        }
    }

    /**
     * JUnit creates a new instance for each test, so each test has its own subscriber, but
     * EventBus.getDefault is shared, which is why tearDown must unregister it.
     */
    private final ThemeSubscriber subscriber = new ThemeSubscriber();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    // Settings imported on the settings screen (ConfigurationsFragment's import row) are stored
    // for the theme and posted to it; an empty console output is refused and the stored one kept.
    @Test
    public void importedSettingsReachTheThemeAndAnEmptyOutputIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InternalConfigs configs = new InternalConfigs(app, app.getPackageName());
        // A non-empty console output is stored first, so the test can see that the empty value in
        // the JSON does not replace it.
        configs.setConsoleOutput("> ");
        // Registered before applyJson, since a post reaches only the subscribers registered at
        // that time.
        EventBus.getDefault().register(subscriber);

        // colorBase 0xFF00FF00 is opaque green and must reach both the event and the stored BASE
        // colour. The other colour, keyboard and input values are only set, not checked.
        JSONObject json = new JSONObject()
                .put("wallpaper", "").put("textSize", 14).put("initText", "hello")
                .put("consoleOutput", "").put("executingString", "run $s")
                .put("colorBase", 0xFF00FF00).put("colorApp", 1).put("colorContact", 2)
                .put("colorPipe", 3).put("colorTheme", 4)
                .put("keyboardButtonColor", 5).put("keyboardBackground", 6).put("keyboardTextColor", 7)
                .put("InputMethod", 0).put("keyboardStyle", 2).put("displaySymbols", true);
        ThemeConfigurator.applyJson(app, json);

        assertEquals(14, subscriber.sizes.get(0).getTextSize());
        assertEquals(ITextureAris.ColorType.BASE, subscriber.colors.get(0).getType());
        assertEquals(0xFF00FF00, subscriber.colors.get(0).getColor());
        // The 0 is the fallback, so getting the imported value back shows that it was stored.
        assertEquals(0xFF00FF00, configs.getTextColor(ITextureAris.ColorType.BASE, 0));
        assertEquals("> ", configs.getConsoleOutput());
        // executingString is stored as given, with its $s placeholder kept.
        assertEquals("run $s", configs.getExecutingString());
    }
}
