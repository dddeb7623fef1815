/*
 * Keeps launcher settings as key-value pairs in Android SharedPreferences. Each getter reads a
 * fixed key with a default, and each setter writes through the single private put. The constructor
 * picks the store file once, so every instance built with the same package reads and writes the
 * same values. Writes use apply(), so the next read sees the new value at once while the disk
 * write happens later. Some keys join a prefix and an argument (font target, colour type,
 * campaign, first-time flags), which gives one entry per argument.
 */
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The terminal's settings: one store for the whole app, and one per theme package.
 */
public class InternalConfigs {

    /**
     * Backing store for every key below. A key must be read with the type it was written with,
     * because SharedPreferences throws ClassCastException when the getter's type does not match.
     */
    private final SharedPreferences prefs;

    public InternalConfigs(Context context) {
        // A null package selects the app-wide file.
        this(context, null);
    }

    public InternalConfigs(Context context, String pkg) {
        // The file is "internal_configs" alone, or with "_" and the package appended; for example,
        // package "a.b" gives "internal_configs_a.b", so each theme package keeps its own
        // settings.
        prefs = context.getSharedPreferences(pkg == null ? "internal_configs" : "internal_configs_" + pkg, Context.MODE_PRIVATE);
    }

    /**
     * Picks the typed putter from the value's runtime class. Integer, Boolean and Long keep their
     * types; anything else, such as a Double or a nested JSON value from apply(JSONObject), is
     * stored as its toString() text. A null value goes to putString with null, which
     * SharedPreferences treats as removing the key.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        // In-memory values change now and reach the disk asynchronously; no success result is
        // returned.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Public typed setters let callers write any key, through the same put as the named setters.
     */
    public void set(String key, String value) {
        put(key, value);
    }

    public void set(String key, boolean value) {
        put(key, value);
    }

    /**
     * Number of settings in the store.
     */
    public int size() {
        // Counts every stored key, including first-time flags, the tutorial step, the sync time
        // and campaign counters, not only visible settings.
        return prefs.getAll().size();
    }

    public int getSize() {
        return size();
    }

    public void reset() {
        // Removes every key of this file, first-time flags and campaign counters included, so
        // afterwards each getter falls back to its default.
        prefs.edit().clear().apply();
    }

    /**
     * Stores every value of the JSON object under its key.
     */
    public void apply(JSONObject json) {
        // keys() walks only the top-level names; a nested object is not expanded but stored as its
        // JSON text through put.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the raw value, so a JSON number that fits an int arrives as Integer and
            // getInt can still read it; a fractional number becomes a string.
            put(key, json.opt(key));
        }
    }

    // first-time flags

    /**
     * True the first time it is asked for the key, false ever after.
     */
    public boolean isFirstTimeUsing(String key) {
        // Defaults to true when the flag was never written, so the first call for a key sees true.
        boolean first = prefs.getBoolean("first_using_" + key, true);
        // The flag is written only on that first call, so asking for "x" twice gives true and then
        // false; other keys are not affected because each flag carries the "first_using_" prefix.
        if (first) put("first_using_" + key, false);
        return first;
    }

    /**
     * True until clearFirstTimeWith is called for the key.
     */
    public boolean isFirstTimeWith(String key) {
        // Reading alone never changes this flag, unlike isFirstTimeUsing. The separate
        // "first_with_" prefix keeps the two families apart for the same key.
        return prefs.getBoolean("first_with_" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        // After this, isFirstTimeWith returns false for the key until reset() removes the flag.
        put("first_with_" + key, false);
    }

    // console

    public String getInitText() {
        return prefs.getString("init_text", "");
    }

    public void setInitText(String text) {
        put("init_text", text);
    }

    public String getConsoleOutput() {
        return getConsoleOutput("");
    }

    public String getConsoleOutput(String def) {
        return prefs.getString("console_output", def);
    }

    public void setConsoleOutput(String output) {
        put("console_output", output);
    }

    public String getExecutingString() {
        return getExecutingString("");
    }

    public String getExecutingString(String def) {
        return prefs.getString("executing_string", def);
    }

    public void setExecutingString(String s) {
        put("executing_string", s);
    }

    public boolean isAutoInputEnabled() {
        return prefs.getBoolean("auto_input", false);
    }

    public void setAutoInputEnabled(boolean enabled) {
        put("auto_input", enabled);
    }

    public String getAutoInputString() {
        return prefs.getString("auto_input_string", "");
    }

    public void setAutoInputString(String s) {
        put("auto_input_string", s);
    }

    public String getUserName() {
        // Null when no name was ever set, unlike most string getters here, which default to empty
        // text.
        return prefs.getString("user_name", null);
    }

    public void setUserName(String name) {
        put("user_name", name);
    }

    public boolean isCursorEnabled() {
        return prefs.getBoolean("cursor", true);
    }

    public boolean showKeyboardOnResume() {
        return prefs.getBoolean("keyboard_on_resume", true);
    }

    public int getDisplayOnEmptyInput() {
        return prefs.getInt("display_on_empty_input", 0);
    }

    public void setDisplayOnEmptyInput(int value) {
        put("display_on_empty_input", value);
    }

    public void setDisplayAppInstallInfo(boolean display) {
        put("display_app_install_info", display);
    }

    public boolean isDeveloper() {
        return prefs.getBoolean("developer", false);
    }

    public void setDeveloper(boolean developer) {
        put("developer", developer);
    }

    // look

    public int getTextSize(int def) {
        return prefs.getInt("text_size", def);
    }

    public void setTextSize(int size) {
        put("text_size", size);
    }

    public int getTextColor(int def) {
        return prefs.getInt("text_color", def);
    }

    public int getTextColor(ITextureAris.ColorType type, int def) {
        // Each colour type has its own key, "text_color_" plus the enum constant's name; BASE
        // reads "text_color_BASE". Renaming a constant therefore leaves its stored colour under
        // the old key.
        return prefs.getInt("text_color_" + type.name(), def);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        put("text_color_" + type.name(), color);
        // BASE is also copied to the plain "text_color" key, so getTextColor(int) returns the same
        // value as getTextColor(BASE, ...).
        if (type == ITextureAris.ColorType.BASE) put("text_color", color);
    }

    public String getFont(String target) {
        // The default depends on the target: "console" gets "Consolas" and any other target gets
        // "future". A stored value exists only if it was written through set(String, String) or
        // apply(JSONObject) under "font_" plus the target.
        return prefs.getString("font_" + target, "console".equals(target) ? "Consolas" : "future");
    }

    public String getIconPack() {
        return prefs.getString("icon_pack", "");
    }

    public void setIconPack(String pack) {
        put("icon_pack", pack);
    }

    public int getWidget() {
        return prefs.getInt("widget", 0);
    }

    public void setWidget(int widget) {
        put("widget", widget);
    }

    public int getFolderGridColumn() {
        // The folder grid is four columns by four rows until other values are stored.
        return prefs.getInt("folder_grid_column", 4);
    }

    public int getFolderGridRow() {
        return prefs.getInt("folder_grid_row", 4);
    }

    public boolean displayAppIconInFolder() {
        return prefs.getBoolean("display_app_icon_in_folder", true);
    }

    public void displayAppIconInFolder(boolean display) {
        put("display_app_icon_in_folder", display);
    }

    // keyboard

    public int getInputMethod(int def) {
        return prefs.getInt("input_method", def);
    }

    public void setInputMethod(int method) {
        put("input_method", method);
    }

    public int getKeyboardTextColor(int def) {
        return prefs.getInt("keyboard_text_color", def);
    }

    public void setKeyboardTextColor(int color) {
        put("keyboard_text_color", color);
    }

    public int getKeyboardBackground(int def) {
        return prefs.getInt("keyboard_background", def);
    }

    public void setKeyboardBackground(int color) {
        put("keyboard_background", color);
    }

    public int getKeyboardButtonColor(int def) {
        return prefs.getInt("keyboard_button_color", def);
    }

    public void setKeyboardButtonColor(int color) {
        put("keyboard_button_color", color);
    }

    public int getKeyboardStyle(int def) {
        return prefs.getInt("keyboard_style", def);
    }

    public void setKeyboardStyle(int style) {
        put("keyboard_style", style);
    }

    public boolean displaySymbols() {
        return prefs.getBoolean("display_symbols", false);
    }

    public void setDisplaySymbols(boolean display) {
        put("display_symbols", display);
    }

    public boolean isKeyboardSoundEffectEnabled() {
        return prefs.getBoolean("keyboard_sound", false);
    }

    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        put("keyboard_sound", enabled);
    }

    public int getKeyboardVibration() {
        return prefs.getInt("keyboard_vibration", 0);
    }

    public void setKeyboardVibration(int vibration) {
        put("keyboard_vibration", vibration);
    }

    // lock

    public String getPwd() {
        return prefs.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        // Stored exactly as passed; getPwd returns empty text when none was set.
        put("pwd", pwd);
    }

    /**
     * 0 keeps the console open when the screen goes off; 1 and 2 lock it (2 the stricter way).
     */
    public int getLockWhenOff() {
        return prefs.getInt("lock_when_off", 0);
    }

    public void setLockWhenOff(int value) {
        put("lock_when_off", value);
    }

    // contacts and feed

    public boolean isContactsEnabled() {
        // Contacts and feed are both off until enabled.
        return prefs.getBoolean("contacts_enabled", false);
    }

    public void setContactsEnabled(boolean enabled) {
        put("contacts_enabled", enabled);
    }

    public boolean isFeedEnabled() {
        return prefs.getBoolean("feed_enabled", false);
    }

    public void setFeedEnabled(boolean enabled) {
        put("feed_enabled", enabled);
    }

    public boolean isNotificationClickSupported() {
        return prefs.getBoolean("notification_click", true);
    }

    public void setNotificationClickSupported(boolean supported) {
        put("notification_click", supported);
    }

    public String getFeedFormat() {
        return prefs.getString("feed_format", "$n: $t");
    }

    public int getClickableFeedStyle() {
        return prefs.getInt("clickable_feed_style", 0);
    }

    public void setClickableFeedStyle(int style) {
        put("clickable_feed_style", style);
    }

    // tutorial, sync and campaigns

    public int tutorialStep() {
        return prefs.getInt("tutorial_step", 0);
    }

    /**
     * Moves the tutorial on a step and returns the new one.
     */
    public int nextTutorialStep() {
        // Reads the current step, adds one and stores it; from 0, the first call stores and
        // returns 1.
        int step = tutorialStep() + 1;
        put("tutorial_step", step);
        return step;
    }

    public void skipTutorial() {
        // Integer.MAX_VALUE puts the stored step beyond any step that nextTutorialStep reaches by
        // counting from 0.
        put("tutorial_step", Integer.MAX_VALUE);
    }

    public void updateLastSyncTime() {
        // Stored as epoch milliseconds from System.currentTimeMillis; getLastSyncTime returns 0
        // when no sync was recorded.
        put("last_sync_time", System.currentTimeMillis());
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0);
    }

    public int getCampaignDisplayTimes(String campaign) {
        // One counter per campaign, keyed by "campaign_times_" plus its name; 0 for a campaign
        // never shown.
        return prefs.getInt("campaign_times_" + campaign, 0);
    }

    public long getCampaignLastDisplayTime(String campaign) {
        return prefs.getLong("campaign_last_" + campaign, 0);
    }

    /**
     * The campaign counts as shown more often than any maxTries allows, so it is not triggered
     * again.
     */
    public void doNotShowCampaign(String campaign) {
        // Writes through its own editor rather than put, with the same asynchronous apply.
        prefs.edit().putInt("campaign_times_" + campaign, Integer.MAX_VALUE).apply();
    }

    public void updateCampaignLastDisplayTime(String campaign) {
        // The timestamp and the incremented count go through one editor, so both land in the same
        // apply. The count is read before the edit, so 2 becomes 3.
        prefs.edit().putLong("campaign_last_" + campaign, System.currentTimeMillis())
                .putInt("campaign_times_" + campaign, getCampaignDisplayTimes(campaign) + 1)
                .apply();
    }
}
