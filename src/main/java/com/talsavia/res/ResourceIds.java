package com.talsavia.res;

import com.ss.a2is.pro.hud.R;

/**
 * The app's resources under the names the keyboard uses: each field stands for the resource of
 * the same name in R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /**
     * Grouped by resource type like R, so BoolIds.landscape stands where R.bool.landscape would.
     */
    public static final class BoolIds {
        public static final int landscape = R.bool.landscape;
    }

    public static final class DrawableIds {
        public static final int ic_backspace = R.drawable.ic_backspace;
        public static final int ic_up = R.drawable.ic_up;
        public static final int ic_down = R.drawable.ic_down;
        public static final int ic_connect = R.drawable.ic_connect;
        public static final int ic_keyboard_tool = R.drawable.ic_keyboard_tool;
    }
}
