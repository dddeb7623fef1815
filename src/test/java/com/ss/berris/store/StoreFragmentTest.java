/*
 * Robolectric tests of the store as Home opens it: a plain activity calls
 * StoreFragment.launchForPackage, the recorded intent starts a TerminalActivity, and the paused
 * main looper is advanced so the store's queries can answer. Each test then finds the themes or
 * wallpapers page among the store fragment's child fragments and taps list items with real touch
 * events. It checks the item counts, the events posted on the default EventBus, the saved
 * preferences and whether the activity finishes. setUp must run first, because it sets the
 * data-file property the store reads and registers the subscribers that fill events.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.avos.avoscloud.AVOSCloud;
import com.ss.a2is.pro.hud.R;
import com.ss.arison.configs.WallpaperEvent;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.ThemeResetEvent;
import com.ss.berris.themes.ThemeStoreFragment2;
import com.ss.berris.themes.Wallpaper;
import com.ss.berris.wallpaper.WallpaperFragment;
import com.ss.common.CommonApplication;

import billing.ApplyThemeDialog;
import billing.BillingManager2;
import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The store as Home opens it, over the shipped data file (src/main/assets/store/avoscloud.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class StoreFragmentTest {

    /**
     * Events are kept in posting order, so events.get(0) is the first one posted. JUnit 4 makes a
     * new instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;

    /**
     * Reaches this instance only while it is registered, between setUp and tearDown.
     */
    @Subscribe
    public void onWallpaper(WallpaperEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onReset(ThemeResetEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must be set before any store screen is built so the store queries answer from the
        // shipped asset; tearDown clears it so other test classes are unaffected.
        System.setProperty(AVOSCloud.DATA_FILE_PROPERTY, "src/main/assets/store/avoscloud.json");
        ActiveAndroid.initialize(context, false);
        // Registering here, before the store opens, catches events posted on the first tap.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so unregistering stops it from holding this instance
        // into later tests.
        EventBus.getDefault().unregister(this);
        System.clearProperty(AVOSCloud.DATA_FILE_PROPERTY);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due in that window, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the store the way Home does (from an activity) and waits for the store queries to answer. */
    private TerminalActivity openStore() {
        // Robolectric records startActivity instead of launching, so getNextStartedActivity hands
        // back the intent launchForPackage built. Building TerminalActivity from it carries that
        // intent's extras into the store.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StoreFragment.launchForPackage(home, context.getPackageName());
        Intent intent = shadowOf(home).getNextStartedActivity();
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        // 500 ms of looper time lets the store queries answer before any page is inspected.
        idle(500);
        return activity;
    }

    private static StoreFragment store(TerminalActivity activity) {
        return (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.terminal_container);
    }

    private static <T extends Fragment> T page(TerminalActivity activity, Class<T> type) {
        // Only the store's child fragments are searched, and the first instance of the type is
        // returned. A missing page fails with its class name rather than with a cast or null
        // error.
        for (Fragment f : store(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page, int id) {
        // getView is only non-null once the page's view exists, which openStore's idle ensures.
        return (RecyclerView) page.getView().findViewById(id);
    }

    /** A tap on the item at the position, through the list's touch handling. */
    private static void tap(RecyclerView rv, int position) {
        // Returns null for a position that is not laid out, so the assert fails with the position
        // instead of a NullPointerException.
        View child = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " not laid out", child);
        // getLeft and getTop are relative to the RecyclerView, so this is the child's centre in
        // the coordinates dispatchTouchEvent expects. For example, left 0 and width 100 give x =
        // 50.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, read as a tap rather than a drag. The idle
        // afterwards lets the click handler and any delayed work run.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    @Test
    public void bothPagesListTheItemsOfTheDataFile() {
        TerminalActivity activity = openStore();
        ThemeStoreFragment2 themes = page(activity, ThemeStoreFragment2.class);
        // The data file yields two app themes, one other theme and two wallpapers.
        assertEquals(2, list(themes, R.id.app_theme_rv).getAdapter().getItemCount());
        assertEquals(1, list(themes, R.id.other_themes_rv).getAdapter().getItemCount());
        WallpaperFragment wallpapers = page(activity, WallpaperFragment.class);
        assertEquals(2, wallpapers.getMAdapter().getData().size());
    }

    // With a wallpaper's preview open (its back button before the tabs), going back to the themes
    // page gives the themes tab the selected size again
    @Test
    public void switchingPagesWithAPreviewOpenRestylesTheTabs() {
        TerminalActivity activity = openStore();
        ViewPager pager = store(activity).getView().findViewById(R.id.viewPager);
        ViewGroup tabs = store(activity).getView().findViewById(R.id.tabTitleContainer);
        // Tab 0 starts selected, so its text size is the reference for the selected style.
        float selected = ((TextView) tabs.getChildAt(0)).getTextSize();
        pager.setCurrentItem(1);
        idle(500);
        // Tapping the first wallpaper opens its preview, which adds the back button ahead of the
        // tabs.
        tap(page(activity, WallpaperFragment.class).getRecyclerView(), 0);

        pager.setCurrentItem(0);
        idle(500);
        // Index 1 is the themes tab because the preview's back button now sits at index 0. The
        // text sizes are compared within 0.01.
        assertEquals(selected, ((TextView) tabs.getChildAt(1)).getTextSize(), 0.01f);
    }

    @Test
    public void appliedWallpaperIsPostedAndKept() {
        // Five points are given so the apply can go ahead; the test expects all five to be spent,
        // leaving 0.
        new BerrisPrefs(context).addPoints(5);
        TerminalActivity activity = openStore();
        WallpaperFragment wallpapers = page(activity, WallpaperFragment.class);
        tap(wallpapers.getRecyclerView(), 0);

        // The preview's apply button is looked up in the store's view, not in the wallpaper page's
        // view.
        store(activity).getView().findViewById(R.id.preview_button_apply).performClick();
        // The expected url is the first wallpaper's, as the data file lists it.
        String url = "file:///android_asset/store/wallpapers/1.png";
        assertEquals(url, ((WallpaperEvent) events.get(0)).getWallpaper());
        // The applied url is expected to be stored under this app's package name.
        assertEquals(url, new BerrisPrefs(context).getWppValue(context.getPackageName()));
        assertEquals(0, new BerrisPrefs(context).getPoints());
        assertTrue(activity.isFinishing());
    }

    // A wallpaper handed to the page (saved on the device) is listed on the first page only
    @Test
    public void handedWallpaperIsListedOnce() {
        Bundle args = new Bundle();
        args.putString("wallpaper", "file:///sdcard/wallpapers/7.png");
        WallpaperFragment wallpapers = new WallpaperFragment();
        wallpapers.setArguments(args);
        // The page is hosted directly in a plain FragmentActivity, outside the store, with the
        // "wallpaper" argument set. commitNow attaches it at once, before the idle.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallpapers).commitNow();
        idle(500);

        Wallpaper handed = new Wallpaper("file:///sdcard/wallpapers/7.png");
        // The handed url must appear in the adapter's data but not in getLocalItems.
        assertTrue(wallpapers.getMAdapter().getData().contains(handed));
        assertFalse(wallpapers.getLocalItems().contains(handed));
    }

    // Wallpapers of one url are one item, whatever their server ids
    @Test
    public void wallpapersOfOneUrlAreOneItem() {
        Set<Wallpaper> set = new HashSet<>();
        // The two wallpapers differ only in id (1 and 2) and share a url. A set size of 1 shows
        // that equals and hashCode go by url alone.
        set.add(new Wallpaper(1, "", "file:///sdcard/wallpapers/7.png", "", "", "", false, 0));
        set.add(new Wallpaper(2, "", "file:///sdcard/wallpapers/7.png", "", "", "", false, 0));
        assertEquals(1, set.size());
    }

    @Test
    public void thisAppsThemeResetsTheRunningTheme() {
        InternalConfigs configs = new InternalConfigs(context, context.getPackageName());
        // A size of 30 is stored for this package before the store opens, so a reset has something
        // to clear.
        configs.setTextSize(30);
        TerminalActivity activity = openStore();
        // Position 0 of the app themes list is this app's own theme.
        tap(list(page(activity, ThemeStoreFragment2.class), R.id.app_theme_rv), 0);

        assertTrue(events.get(0) instanceof ThemeResetEvent);
        // Reading back returns the 12 passed in, not the saved 30, so the stored text size was
        // cleared.
        assertEquals(12, new InternalConfigs(context, context.getPackageName()).getTextSize(12));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidThemeAsksForAPurchaseThatIsRefused() {
        TerminalActivity activity = openStore();
        // Position 1 of the app themes list is the paid theme; tapping it is expected to show the
        // BillingManager2 dialog.
        tap(list(page(activity, ThemeStoreFragment2.class), R.id.app_theme_rv), 1);

        BillingManager2 purchase = (BillingManager2) ShadowDialog.getLatestDialog();
        purchase.findViewById(R.id.btn_go_premium).performClick();
        idle(500);

        // After the refused purchase, the latest dialog is an ApplyThemeDialog. Nothing is posted,
        // no wallpaper is saved and the activity keeps running.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyThemeDialog);
        assertTrue(events.isEmpty());
        assertEquals("", new BerrisPrefs(context).getWppValue(context.getPackageName()));
        assertFalse(activity.isFinishing());
    }
}
