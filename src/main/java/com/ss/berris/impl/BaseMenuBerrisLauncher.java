/*
 * Launcher base class that, after the parent's onCreate, fills a map from menu action keys to
 * labels read through that from R2 string ids.
 */
package com.ss.berris.impl;

import android.os.Bundle;

import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.resources.R2;

import java.util.HashMap;

public abstract class BaseMenuBerrisLauncher extends BaseBerrisLauncher {

    /**
     * Keys are add, remove, uninstall, share and info; the map is filled again on each onCreate.
     */
    private HashMap <String, String> menuLabels = new HashMap<>();

    protected boolean menuShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Menu items custom labels
        menuLabels.put("add", that.getString(R2.MenuStringIds.p_add));
        menuLabels.put("remove", that.getString(R2.MenuStringIds.p_remove));
        menuLabels.put("uninstall", that.getString(R2.MenuStringIds.p_uninstall));
        menuLabels.put("share", that.getString(R2.MenuStringIds.p_share));
        menuLabels.put("info", that.getString(R2.MenuStringIds.p_info));
    }

}
