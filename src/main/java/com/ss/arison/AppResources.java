package com.ss.arison;

/**
 * The app's resources under the names the launcher code uses: each field stands for the resource
 * of the same name in R.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Id {
        public static final int app_drawer = R.id.app_drawer;
        public static final int bar = R.id.bar;
        public static final int boundary = R.id.boundary;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int btn_setting = R.id.btn_setting;
        public static final int btn_themes = R.id.btn_themes;
        public static final int btn_wallpaper = R.id.btn_wallpaper;
        public static final int console = R.id.console;
        public static final int content = R.id.content;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_title = R.id.dialog_title;
        public static final int drawer = R.id.drawer;
        public static final int drawer_icon = R.id.drawer_icon;
        public static final int drawer_info_layout = R.id.drawer_info_layout;
        public static final int drawer_label = R.id.drawer_label;
        public static final int feed_content_content = R.id.feed_content_content;
        public static final int feed_icon = R.id.feed_icon;
        public static final int feed_large_image = R.id.feed_large_image;
        public static final int feed_time = R.id.feed_time;
        public static final int feed_title = R.id.feed_title;
        public static final int indicator = R.id.indicator;
        public static final int inputDisplay = R.id.inputDisplay;
        public static final int loading_view = R.id.loading_view;
        public static final int lock_view = R.id.lock_view;
        public static final int menu_app_group = R.id.menu_app_group;
        public static final int menu_app_icon = R.id.menu_app_icon;
        public static final int menu_app_name = R.id.menu_app_name;
        public static final int menu_icon = R.id.menu_icon;
        public static final int menu_label = R.id.menu_label;
        public static final int new_window_place_holder = R.id.new_window_place_holder;
        public static final int progressBar = R.id.progressBar;
        public static final int progress_loading = R.id.progress_loading;
        public static final int quickSideBarTipsView = R.id.quickSideBarTipsView;
        public static final int quickSideBarView = R.id.quickSideBarView;
        public static final int slidingUpPanel = R.id.slidingUpPanel;
        public static final int text = R.id.text;
        public static final int text_loading = R.id.text_loading;
        public static final int touchView = R.id.touchView;
        public static final int widgetLayout = R.id.widgetLayout;
        public static final int window_title = R.id.window_title;
        public static final int window_title_icon = R.id.window_title_icon;
    }

    public static final class Layout {
        public static final int item_drawer = R.layout.item_drawer;
        public static final int layout_feed_view_line = R.layout.layout_feed_view_line;
        public static final int layout_item_app_menu = R.layout.layout_item_app_menu;
        public static final int layout_new_window = R.layout.layout_new_window;
        public static final int layout_notification_feed = R.layout.layout_notification_feed;
    }

    public static final class Drawable {
        public static final int ic_close_large = R.drawable.ic_close_large;
        public static final int ic_folder_white = R.drawable.ic_folder_white;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_p_add = R.drawable.ic_p_add;
        public static final int ic_p_info = R.drawable.ic_p_info;
        public static final int ic_p_keyboard = R.drawable.ic_p_keyboard;
        public static final int ic_uninstall = R.drawable.ic_uninstall;
    }

    public static final class Bool {
        public static final int landscape = R.bool.landscape;
    }

    public static final class Str {
        public static final int contact_enabled = R.string.contact_enabled;
    }

    public static final class Strings {
        public static final int config_new_pwd = R.string.config_new_pwd;
        public static final int config_new_pwd_confirm = R.string.config_new_pwd_confirm;
        public static final int config_new_pwd_failed = R.string.config_new_pwd_failed;
        public static final int config_pwd_clear = R.string.config_pwd_clear;
        public static final int config_pwd_set = R.string.config_pwd_set;
        public static final int locked = R.string.locked;
        public static final int ok = R.string.ok;
        public static final int pwd_not_set = R.string.pwd_not_set;
    }

    public static final class Style {
        public static final int Theme_AppCompat_Dialog = R.style.Theme_AppCompat_Dialog;
    }

    public static final class Styleable {
    }
}
