/*
 * Starts the launcher's console theme the way the plugin loader does. A plain Activity host acts
 * as the DLProxy, DLProxyImpl creates the named Theme class inside it, and attach hands the
 * created theme back to the host. Theme builds a small vertical layout of a display list, a result
 * list and an input field, and supplies the default result and display views. Tests call
 * installApp first when they need apps, then start, then act on the theme and call idle before
 * asserting.
 */
package com.ss.arison;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.results.IResultView;
import com.ss.arison.display.RecyclerDisplayView;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.talvadex.dynamicload.DLPlugin;
import com.talvadex.dynamicload.internal.DLPluginManager;
import com.talvadex.dynamicload.internal.DLProxyImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.console.base.IDisplayView;

/**
 * For the tests: a terminal theme that, like the app's theme, gives the console the result view
 * and the display view, started inside a host the way Home starts the theme.
 */
public final class TestConsole {

    /**
     * DLProxyImpl reports the created plugin through attach, and the host keeps it so that start
     * can return it; it names its own package as the target package.
     */
    public static class Host extends Activity implements DLProxyImpl.DLProxy {
        public DLPlugin plugin;

        @Override
        public void attach(DLPlugin remoteActivity, DLPluginManager pluginManager) {
            plugin = remoteActivity;
        }

        @Override
        public String getTargetPackageName() {
            return getPackageName();
        }

        @Override
        public void onTargetCreated() {
        }
    }

    /**
     * The three views are public so tests can read rows, chips and typed text directly.
     */
    public static class Theme extends DefaultLauncher {
        public RecyclerView results;
        public RecyclerView display;
        public EditText input;

        @Override
        protected void setContentView() {
            // Each view is marked by a tag rather than an id. The display gets weight 1 at zero
            // height so it fills the space above the result row and the input, which both wrap
            // their content; -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            LinearLayout root = new LinearLayout(that);
            root.setOrientation(LinearLayout.VERTICAL);
            display = new RecyclerView(that);
            display.setTag("displayView");
            results = new RecyclerView(that);
            results.setTag("selections");
            input = new EditText(that);
            input.setTag("input");
            root.addView(display, new LinearLayout.LayoutParams(-1, 0, 1));
            root.addView(results, new LinearLayout.LayoutParams(-1, -2));
            root.addView(input, new LinearLayout.LayoutParams(-1, -2));
            setContentView(root);
        }

        @Override
        protected IResultView provideResultView() {
            return new DefaultResultView();
        }

        @Override
        protected IDisplayView provideDisplayView() {
            return new RecyclerDisplayView();
        }

        @Override
        protected boolean doCreate() {
            return true;
        }

        /**
         * Both methods return null, so the theme runs with neither a contact pipe nor an icon pack
         * manager.
         */
        @Override
        protected BasePipe getContactPipe() {
            return null;
        }

        @Override
        protected AbsIconPackManager getIpManager(String defaultIconPack) {
            return null;
        }

        @Override
        public int getDefaultTextColor() {
            return Color.GREEN;
        }

        @Override
        public int getDefaultTextColor(ColorType type) {
            return Color.GREEN;
        }

        /**
         * Exposes the protected displayView field so tests can call display, getLastInput and
         * changeNotificationStyle on it.
         */
        public IDisplayView displayView() {
            return displayView;
        }
    }

    /** Makes an app with a launcher activity, as the applications pipe finds them. */
    public static void installApp(String packageName, String label) {
        // A PackageInfo is installed first, then an activity named Main under the package,
        // labelled through nonLocalizedLabel. The MAIN/LAUNCHER filter makes it a launchable app,
        // and the tests call this before start.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(info);
        // For com.example.chat the activity is com.example.chat.Main.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Starts the theme in a shown host and lets the first layout pass run. */
    public static Theme start() {
        // setup drives the host through create, start and resume, so it is shown before the theme
        // is created inside it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The extras name the host's own package and the Theme class, and set the animate extra to
        // false.
        Intent intent = new Intent().putExtra(DLProxyImpl.EXTRA_PACKAGE, host.getPackageName())
                .putExtra(DLProxyImpl.EXTRA_CLASS, Theme.class.getName())
                .putExtra("extra.should.animate", false);
        // A false return means the theme was not started; failing here keeps a null plugin out of
        // the tests.
        if (!new DLProxyImpl(host).onCreate(intent)) throw new AssertionError("theme not started");
        idle();
        // The cast holds because EXTRA_CLASS named Theme.
        return (Theme) host.plugin;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now; idle does not move the looper
        // clock, so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestConsole() {
    }
}
