/*
 * Icon pack manager that looks up a map from package names to bundled icon resources before
 * falling back to the parent icon pack lookup. A package name that starts with "id=" and has no
 * entry of its own uses the entry under key "-1" if there is one. getIconForPackage and
 * loadIconForPackage follow the same order; the second also applies a multiply tint to entries
 * marked as tinted.
 */
package com.ss.berris.impl;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.aris.open.icons.FolderItemLayout;

import indi.shinado.piping.addons.icons.AndroidIconPackManager;

import java.util.Map;

public class MappedIconPackManager extends AndroidIconPackManager {

    private Map<String, IconEntry> entries;

    public MappedIconPackManager(Context context, String packageName, Map<String, IconEntry> entries) {
        super(context, packageName);
        this.entries = entries;
    }

    @Override
    public Drawable getIconForPackage(ComponentName cmp) {
        // An exact package-name match takes priority over the "-1" fallback.
        IconEntry entry = entries.get(cmp.getPackageName());
        if(entry == null) {
            if (cmp.getPackageName().startsWith("id=")) {
                entry = entries.get("-1");
                if (entry != null)
                    return new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), entry.getIconRes()));
            }
            return super.getIconForPackage(cmp);
        }

        return new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), entry.getIconRes()));
    }

    @Override
    public boolean loadIconForPackage(FolderItemLayout layout, ComponentName cmp, int defaultTint) {
        IconEntry entry = entries.get(cmp.getPackageName());
        if(entry == null){
            if(cmp.getPackageName().startsWith("id=")) {
                entry = entries.get("-1");
                if(entry != null) {
                    ImageView iconView = layout.getIconView();
                    iconView.setImageResource(entry.getIconRes());
                    if(entry.getTinted())
                        iconView.getDrawable().setColorFilter(defaultTint, PorterDuff.Mode.MULTIPLY);
                    // Returning true reports that the icon was set here, so the parent loader is
                    // not called.
                    return true;
                }
            }
        }else {
            ImageView iconView = layout.getIconView();
            iconView.setImageResource(entry.getIconRes());
            if(entry.getTinted())
                iconView.getDrawable().setColorFilter(defaultTint, PorterDuff.Mode.MULTIPLY);
            return true;
        }

        return super.loadIconForPackage(layout, cmp, defaultTint);
    }
}
