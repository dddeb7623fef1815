/*
 * Mirrors resource ids from the R class of com.ss.a2is.pro.hud into nested holders named after R's
 * groups (layout, id, string, style, styleable, drawable, bool), so code can use them without
 * importing that R. Every field reads the R field of the same name, so renaming or deleting a
 * resource breaks compilation here. R.string is split across two holders, Strings and Str.
 */
package com.ss.arison;

/**
 * The app's resource ids under the names the theme's classes use (they share the app's R).
 */
public final class AppResources {

    /**
     * Layout resource ids, passed where a layout id is expected, such as LayoutInflater.inflate or
     * setContentView.
     */
    public static final class Layout {
        /**
         * Values are whatever the resource build assigns, so they can change between builds: never
         * store them in preferences or files, and store the name instead. If R's fields are not
         * constants, as in a library module, these are not constants either and cannot serve as
         * switch case labels.
         */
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
        public static final int item_drawer = com.ss.a2is.pro.hud.R.layout.item_drawer;
        public static final int layout_feed_view_line = com.ss.a2is.pro.hud.R.layout.layout_feed_view_line;
        public static final int layout_item_app_menu = com.ss.a2is.pro.hud.R.layout.layout_item_app_menu;
        public static final int layout_new_window = com.ss.a2is.pro.hud.R.layout.layout_new_window;
        public static final int layout_notification_feed = com.ss.a2is.pro.hud.R.layout.layout_notification_feed;
    }

    /**
     * View ids for findViewById. One id can be used in several layouts, so a lookup only finds the
     * view under the root it is called on, and returns null when that layout lacks the id.
     */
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
        public static final int app_drawer = com.ss.a2is.pro.hud.R.id.app_drawer;
        public static final int btn_setting = com.ss.a2is.pro.hud.R.id.btn_setting;
        public static final int btn_themes = com.ss.a2is.pro.hud.R.id.btn_themes;
        public static final int btn_wallpaper = com.ss.a2is.pro.hud.R.id.btn_wallpaper;
        public static final int console = com.ss.a2is.pro.hud.R.id.console;
        public static final int content = com.ss.a2is.pro.hud.R.id.content;
        public static final int drawer = com.ss.a2is.pro.hud.R.id.drawer;
        public static final int drawer_icon = com.ss.a2is.pro.hud.R.id.drawer_icon;
        public static final int drawer_info_layout = com.ss.a2is.pro.hud.R.id.drawer_info_layout;
        public static final int drawer_label = com.ss.a2is.pro.hud.R.id.drawer_label;
        public static final int feed_large_image = com.ss.a2is.pro.hud.R.id.feed_large_image;
        public static final int indicator = com.ss.a2is.pro.hud.R.id.indicator;
        public static final int inputDisplay = com.ss.a2is.pro.hud.R.id.inputDisplay;
        public static final int loading_view = com.ss.a2is.pro.hud.R.id.loading_view;
        public static final int lock_view = com.ss.a2is.pro.hud.R.id.lock_view;
        public static final int menu_app_group = com.ss.a2is.pro.hud.R.id.menu_app_group;
        public static final int menu_app_icon = com.ss.a2is.pro.hud.R.id.menu_app_icon;
        public static final int menu_app_name = com.ss.a2is.pro.hud.R.id.menu_app_name;
        public static final int menu_icon = com.ss.a2is.pro.hud.R.id.menu_icon;
        public static final int menu_label = com.ss.a2is.pro.hud.R.id.menu_label;
        public static final int new_window_place_holder = com.ss.a2is.pro.hud.R.id.new_window_place_holder;
        public static final int progressBar = com.ss.a2is.pro.hud.R.id.progressBar;
        public static final int quickSideBarTipsView = com.ss.a2is.pro.hud.R.id.quickSideBarTipsView;
        public static final int quickSideBarView = com.ss.a2is.pro.hud.R.id.quickSideBarView;
        public static final int slidingUpPanel = com.ss.a2is.pro.hud.R.id.slidingUpPanel;
        public static final int touchView = com.ss.a2is.pro.hud.R.id.touchView;
        public static final int widgetLayout = com.ss.a2is.pro.hud.R.id.widgetLayout;
    }

    /**
     * String resource ids, read with Context.getString or set directly with TextView.setText(int).
     */
    public static final class Strings {
        public static final int working_in_process = com.ss.a2is.pro.hud.R.string.working_in_process;
        public static final int working_in_process_content = com.ss.a2is.pro.hud.R.string.working_in_process_content;
        public static final int ok = com.ss.a2is.pro.hud.R.string.ok;
        public static final int p_app_drawer = com.ss.a2is.pro.hud.R.string.p_app_drawer;
        public static final int p_switch_to_keyboard = com.ss.a2is.pro.hud.R.string.p_switch_to_keyboard;
        public static final int p_wallpaper = com.ss.a2is.pro.hud.R.string.p_wallpaper;
        public static final int config_new_pwd = com.ss.a2is.pro.hud.R.string.config_new_pwd;
        public static final int config_new_pwd_confirm = com.ss.a2is.pro.hud.R.string.config_new_pwd_confirm;
        public static final int config_new_pwd_failed = com.ss.a2is.pro.hud.R.string.config_new_pwd_failed;
        public static final int config_pwd_clear = com.ss.a2is.pro.hud.R.string.config_pwd_clear;
        public static final int config_pwd_set = com.ss.a2is.pro.hud.R.string.config_pwd_set;
        public static final int locked = com.ss.a2is.pro.hud.R.string.locked;
        public static final int pwd_not_set = com.ss.a2is.pro.hud.R.string.pwd_not_set;
    }

    /**
     * Style resource id, for any API that takes a style or theme id, such as a dialog's theme
     * argument.
     */
    public static final class Style {
        public static final int Theme_AppCompat_Dialog = com.ss.a2is.pro.hud.R.style.Theme_AppCompat_Dialog;
    }

    /**
     * Styleable entries follow the Android attribute convention: the array lists the attribute ids
     * to pass to obtainStyledAttributes, and each int is an index into the returned TypedArray.
     */
    public static final class Styleable {
        public static final int[] BoundaryView = com.ss.a2is.pro.hud.R.styleable.BoundaryView;
        /**
         * An index, not a resource id: it is the position of bColor in the BoundaryView array,
         * read for example with typedArray.getColor(BoundaryView_bColor, fallback).
         */
        public static final int BoundaryView_bColor = com.ss.a2is.pro.hud.R.styleable.BoundaryView_bColor;
    }

    /**
     * Drawable resource ids, loaded with getDrawable or set with ImageView.setImageResource.
     */
    public static final class Drawable {
        public static final int ic_p_app_drawer = com.ss.a2is.pro.hud.R.drawable.ic_p_app_drawer;
        public static final int ic_p_keyboard = com.ss.a2is.pro.hud.R.drawable.ic_p_keyboard;
        public static final int ic_p_wallpaper = com.ss.a2is.pro.hud.R.drawable.ic_p_wallpaper;
        public static final int ic_close_large = com.ss.a2is.pro.hud.R.drawable.ic_close_large;
        public static final int ic_folder_white = com.ss.a2is.pro.hud.R.drawable.ic_folder_white;
        public static final int ic_launcher = com.ss.a2is.pro.hud.R.drawable.ic_launcher;
        public static final int ic_p_add = com.ss.a2is.pro.hud.R.drawable.ic_p_add;
        public static final int ic_p_info = com.ss.a2is.pro.hud.R.drawable.ic_p_info;
        public static final int ic_uninstall = com.ss.a2is.pro.hud.R.drawable.ic_uninstall;
    }

    /**
     * Boolean resource id. Resources.getBoolean returns the value for the current configuration,
     * so alternative resource folders can give different values.
     */
    public static final class Bool {
        public static final int landscape = com.ss.a2is.pro.hud.R.bool.landscape;
    }

    /**
     * A further string resource id in its own holder; it reads R.string just as Strings does.
     */
    public static final class Str {
        public static final int contact_enabled = com.ss.a2is.pro.hud.R.string.contact_enabled;
    }
}
