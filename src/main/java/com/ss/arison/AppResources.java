package com.ss.arison;

/**
 * The app's resources under the names the launcher's code uses for them.
 */
public final class AppResources {

    public static final class Strings {
        public static final int p_app_drawer = R.string.p_app_drawer;
        public static final int p_switch_to_keyboard = R.string.p_switch_to_keyboard;
        public static final int p_wallpaper = R.string.p_wallpaper;
    }

    public static final class Drawable {
        public static final int ic_p_app_drawer = R.drawable.ic_p_app_drawer;
        public static final int ic_p_keyboard = R.drawable.ic_p_keyboard;
        public static final int ic_p_wallpaper = R.drawable.ic_p_wallpaper;
    }

    public static final class Layout {
        public static final int item_folder_pipe = R.layout.item_folder_pipe;
        public static final int layout_guide_display_folder = R.layout.layout_guide_display_folder;
    }
}
