package com.ss.arison;

/**
 * The app's resource ids under the names the theme's classes use (they share the app's R).
 */
public final class AppResources {

    public static final class Layout {
        public static final int item_type_text = com.ss.a2is.pro.hud.R.layout.item_type_text;
        public static final int item_type_container = com.ss.a2is.pro.hud.R.layout.item_type_container;
        public static final int item_type_dialog = com.ss.a2is.pro.hud.R.layout.item_type_dialog;
        public static final int item_type_feed_line = com.ss.a2is.pro.hud.R.layout.item_type_feed_line;
        public static final int item_type_feed_none = com.ss.a2is.pro.hud.R.layout.item_type_feed_none;
        public static final int layout_feed_content_text = com.ss.a2is.pro.hud.R.layout.layout_feed_content_text;
        public static final int item_result_new = com.ss.a2is.pro.hud.R.layout.item_result_new;
        public static final int layout_overlay_menu = com.ss.a2is.pro.hud.R.layout.layout_overlay_menu;
        public static final int item_folder_pipe = com.ss.a2is.pro.hud.R.layout.item_folder_pipe;
        public static final int layout_guide_display_folder = com.ss.a2is.pro.hud.R.layout.layout_guide_display_folder;
    }

    public static final class Id {
        public static final int textView = com.ss.a2is.pro.hud.R.id.textView;
        public static final int container = com.ss.a2is.pro.hud.R.id.container;
        public static final int feed_btn_close = com.ss.a2is.pro.hud.R.id.feed_btn_close;
        public static final int dialog_image = com.ss.a2is.pro.hud.R.id.dialog_image;
        public static final int dialog_hint_icon = com.ss.a2is.pro.hud.R.id.dialog_hint_icon;
        public static final int dialog_hint_text = com.ss.a2is.pro.hud.R.id.dialog_hint_text;
        public static final int dialog_title = com.ss.a2is.pro.hud.R.id.dialog_title;
        public static final int dialog_message = com.ss.a2is.pro.hud.R.id.dialog_message;
        public static final int btn_negative = com.ss.a2is.pro.hud.R.id.btn_negative;
        public static final int btn_positive = com.ss.a2is.pro.hud.R.id.btn_positive;
        public static final int feed_reply = com.ss.a2is.pro.hud.R.id.feed_reply;
        public static final int feed_title = com.ss.a2is.pro.hud.R.id.feed_title;
        public static final int feed_time = com.ss.a2is.pro.hud.R.id.feed_time;
        public static final int feed_icon = com.ss.a2is.pro.hud.R.id.feed_icon;
        public static final int feed_content_lyt = com.ss.a2is.pro.hud.R.id.feed_content_lyt;
        public static final int feed_root = com.ss.a2is.pro.hud.R.id.feed_root;
        public static final int feed_content_title = com.ss.a2is.pro.hud.R.id.feed_content_title;
        public static final int feed_content_content = com.ss.a2is.pro.hud.R.id.feed_content_content;
        public static final int btn_close = com.ss.a2is.pro.hud.R.id.btn_close;
        public static final int resultTv = com.ss.a2is.pro.hud.R.id.resultTv;
        public static final int imageView = com.ss.a2is.pro.hud.R.id.imageView;
        public static final int btn_play = com.ss.a2is.pro.hud.R.id.btn_play;
        public static final int bar = com.ss.a2is.pro.hud.R.id.bar;
        public static final int window_title_icon = com.ss.a2is.pro.hud.R.id.window_title_icon;
        public static final int window_title = com.ss.a2is.pro.hud.R.id.window_title;
        public static final int text = com.ss.a2is.pro.hud.R.id.text;
        public static final int boundary = com.ss.a2is.pro.hud.R.id.boundary;
        public static final int text_loading = com.ss.a2is.pro.hud.R.id.text_loading;
        public static final int progress_loading = com.ss.a2is.pro.hud.R.id.progress_loading;
    }

    public static final class Strings {
        public static final int working_in_process = com.ss.a2is.pro.hud.R.string.working_in_process;
        public static final int working_in_process_content = com.ss.a2is.pro.hud.R.string.working_in_process_content;
        public static final int ok = com.ss.a2is.pro.hud.R.string.ok;
        public static final int p_app_drawer = com.ss.a2is.pro.hud.R.string.p_app_drawer;
        public static final int p_switch_to_keyboard = com.ss.a2is.pro.hud.R.string.p_switch_to_keyboard;
        public static final int p_wallpaper = com.ss.a2is.pro.hud.R.string.p_wallpaper;
    }

    public static final class Style {
        public static final int Theme_AppCompat_Dialog = com.ss.a2is.pro.hud.R.style.Theme_AppCompat_Dialog;
    }

    public static final class Styleable {
        public static final int[] BoundaryView = com.ss.a2is.pro.hud.R.styleable.BoundaryView;
        public static final int BoundaryView_bColor = com.ss.a2is.pro.hud.R.styleable.BoundaryView_bColor;
    }

    public static final class Drawable {
        public static final int ic_p_app_drawer = com.ss.a2is.pro.hud.R.drawable.ic_p_app_drawer;
        public static final int ic_p_keyboard = com.ss.a2is.pro.hud.R.drawable.ic_p_keyboard;
        public static final int ic_p_wallpaper = com.ss.a2is.pro.hud.R.drawable.ic_p_wallpaper;
    }
}
