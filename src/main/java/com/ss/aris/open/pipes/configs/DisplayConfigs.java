/*
 * Reads and writes display settings (text colours by colour type, console padding and margins,
 * text size and fonts) in a private SharedPreferences file. Each getter returns a default when its
 * key is absent, and each setter writes through apply(), which commits in the background. toJSON
 * exports the three typed colours and the uniform padding.
 */
package com.ss.aris.open.pipes.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayConfigs {

    private SharedPreferences settings;
    private final String NAME = "display";

    public DisplayConfigs(Context context) {
        settings = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public DisplayConfigs(Context context, String suffix) {
        // With suffix "x" the file is "display_x", so each suffix keeps its own independent set of
        // settings.
        settings = context.getSharedPreferences(NAME + "_" + suffix, Context.MODE_PRIVATE);
    }

    public int getBaseTextColor() {
        return getTextColor(ITextureAris.ColorType.BASE);
    }

    public int getTextColor(ITextureAris.ColorType type) {
        // The key is "textColor_" plus the enum constant name, e.g. "textColor_APP", and
        // setTextColor builds the same key. Any type other than APP, PIPE or CONTACT defaults to
        // -1, which is opaque white as an ARGB int.
        String name = "textColor_" + type.name();
        switch (type) {
            case APP:
                return settings.getInt(name, Color.parseColor("#69985f"));
            case PIPE:
                return settings.getInt(name, Color.parseColor("#5F8B98"));
            case CONTACT:
                return settings.getInt(name, Color.parseColor("#c8504a"));
            default:
                return settings.getInt(name, -1);
        }
    }

    public int getConsolePaddingDip() {
        return settings.getInt("consolePadding", 4);
    }

    public int getConsolePaddingDip(int side) {
        // Per-side keys append the side number, e.g. side 2 reads "consolePadding2", which is
        // separate from the plain "consolePadding" key.
        return settings.getInt("consolePadding" + side, 4);
    }

    public int getConsoleMarginDip(int side) {
        return settings.getInt("consoleMargin" + side, 0);
    }

    public float getTextSize() {
        return settings.getFloat("text_size", 11);
    }

    public String getFont(String type) {
        // The default is "Consolas" only for type "console" and "future" for any other type.
        return settings.getString("font_" + type, "console".equals(type) ? "Consolas" : "future");
    }

    public int getConsoleStyle() {
        return 0;
    }

    public void setTextSize(float size) {
        settings.edit().putFloat("text_size", size).apply();
    }

    public void setFont(String type, String font) {
        settings.edit().putString("font_" + type, font).apply();
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        String name = "textColor_" + type.name();
        settings.edit().putInt(name, color).apply();
    }

    public void setConsolePaddingDip(int padding) {
        settings.edit().putInt("consolePadding", padding).apply();
    }

    public void setConsolePaddingDip(int padding, int side) {
        settings.edit().putInt("consolePadding" + side, padding).apply();
    }

    public void setConsoleMarginDip(int margin, int side) {
        settings.edit().putInt("consoleMargin" + side, margin).apply();
    }

    public void setConsoleStyle(int style) {
        settings.edit().putInt("console_style", style).apply();
    }

    private String colorToHex(int color) {
        // Masking drops the alpha byte, e.g. 0xFF69985F becomes "#69985F" and -1 becomes
        // "#FFFFFF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // Only the APP, CONTACT and PIPE colours and the uniform padding are exported; per-side
        // padding, margins, size and fonts are left out.
        json.put("i", colorToHex(getTextColor(ITextureAris.ColorType.APP)));
        json.put("j", colorToHex(getTextColor(ITextureAris.ColorType.CONTACT)));
        json.put("k", colorToHex(getTextColor(ITextureAris.ColorType.PIPE)));
        json.put("cpd", getConsolePaddingDip());
        return json;
    }
}
