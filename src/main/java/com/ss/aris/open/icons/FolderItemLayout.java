/*
 * After inflation, finds the first ImageView and the first TextView among its descendants by a
 * depth-first search and keeps them for the icon and label getters.
 */
package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An item of a folder grid: an icon above a label, the first ImageView and TextView inside.
 */
public class FolderItemLayout extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;

    public FolderItemLayout(Context context) {
        super(context);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when inflated from XML; a layout built in code, or one without such a child,
        // returns null from the getters.
        iconView = find(this, ImageView.class);
        labelView = find(this, TextView.class);
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A match is taken before its own children are searched, and earlier children win, so
            // an ImageView inside the first child group beats a direct ImageView after it.
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }
}
