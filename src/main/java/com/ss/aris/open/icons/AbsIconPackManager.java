package com.ss.aris.open.icons;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * Gives the icons of apps and pipes; a pipe stands under the package name "id=<pipe id>".
 */
public abstract class AbsIconPackManager {

    /**
     * Null when the pack has no icon for the component.
     */
    public abstract Drawable getIconForPackage(ComponentName cmp);

    /**
     * Shows the icon in the layout; false when the pack has none for the component.
     */
    public abstract boolean loadIconForPackage(FolderItemLayout layout, ComponentName cmp, int defaultTint);
}
