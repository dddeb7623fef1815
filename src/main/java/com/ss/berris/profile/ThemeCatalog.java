/*
 * Holds the fixed catalog of launcher themes, each with an icon, a screenshot, a display name and
 * a package name. getDefaultItems builds a new list on every call, and its last entry takes its
 * package from DimensionHelper for the given context. getItemsByPackage builds that list and keys
 * each item by package name for lookups. Both methods are static, so the single INSTANCE made in
 * the static block is not needed to call them.
 */
package com.ss.berris.profile;

import android.content.Context;

import billing.ThemeItem;

import com.ss.a2is.pro.hud.R;

import dimension.DimensionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ThemeCatalog {
    public static final ThemeCatalog INSTANCE;

    private ThemeCatalog() {

    }

    public static ArrayList<ThemeItem> getDefaultItems(Context context) {
        // Builds 15 entries; the last 4 use 0 for the screenshot. A new list is built on every
        // call, so callers can change their copy without affecting others.
        return CollectionsKt.arrayListOf(new ThemeItem[]{new ThemeItem(R.drawable.ic_sk2ll, R.drawable.screenshot_sk2ll, "Hacker", "com.ss.a2is.hacker"),
                new ThemeItem(R.drawable.ic_aris_agent, R.drawable.screenshot_agent, "Agent UI", "com.ss.a2is.coulson"),
                new ThemeItem(R.drawable.ic_aris_arc, R.drawable.screenshot_arc, "Arc Launcher", "com.ss.a2is.inf"),
                new ThemeItem(R.drawable.ic_aris_cyber, R.drawable.screenshot_cyber, "Cyber UI", "com.ss.a2is.cyber"),
                new ThemeItem(R.drawable.ic_aris_future, R.drawable.screenshot_future, "Future UI", "com.ss.a2is.h3d"),
                new ThemeItem(R.drawable.ic_aris_terminal, R.drawable.screenshot_terminal, "Terminal", "com.ss.a2is.eliseo"),
                new ThemeItem(R.drawable.ic_aris_hacker, R.drawable.screenshot_hacker, "Hacker UI", "com.ss.a2is.skull"),
                new ThemeItem(R.drawable.ic_aris_scifi, R.drawable.screenshot_scifi, "Scifi UI", "com.ss.a2is.hud"),
                new ThemeItem(R.drawable.ic_aris_futuristic, R.drawable.screenshot_futuristic, "Futuristic", "com.ss.a2is.blue"),
                new ThemeItem(R.drawable.ic_aris_hitech, R.drawable.screenshot_hitech, "Hi-tech", "com.ss.a2is.h2d"),
                new ThemeItem(R.drawable.ic_aris_science, R.drawable.screenshot_scientific, "Scientific", "com.ss.a2is.beth"),
                new ThemeItem(R.drawable.ic_aris_termux, 0, "Termux Launcher", "com.ss.a2is.termux"),
                new ThemeItem(R.drawable.ic_aris_battery, 0, "Future", "com.ss.a2is.battery"),
                new ThemeItem(R.drawable.ic_aris_tech, 0, "Tech Launcher", "com.ss.a2is.aron"), new ThemeItem(R.drawable.ic_aris, 0, "Aris", DimensionHelper.Companion.getPackageName(context))});
    }

    /**
     * Keys items by package name through Kotlin's toMap, where a later duplicate key wins; if
     * DimensionHelper returns a listed package, the last entry replaces that one.
     */
    public static Map<String, ThemeItem> getItemsByPackage(Context context) {
        Iterable<ThemeItem> items = getDefaultItems(context);
        // collectionSizeOrDefault sizes the list to the item count, 15 here, and uses 10 only for
        // iterables that are not collections.
        Collection<Pair<String, ThemeItem>> pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(
                items, 10));

        for (ThemeItem item : items) {
            Pair<String, ThemeItem> pair = TuplesKt.to(item.getPackageName(), item);
            pairs.add(pair);
        }

        return MapsKt.toMap((List<Pair<String, ThemeItem>>) pairs);
    }

    static {
        // Creates the single instance when the class is first loaded.
        INSTANCE = new ThemeCatalog();
    }
}
