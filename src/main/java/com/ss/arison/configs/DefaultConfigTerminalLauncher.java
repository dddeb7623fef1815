package com.ss.arison.configs;

import android.app.Activity;
import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.util.FileUtil;
import com.ss.arison.R;
import com.ss.arison.ThemeConfigurator;
import com.ss.arison.lock.BaseLockableTerminalLauncher;
import com.ss.berris.InputMethodSettings;
import com.ss.berris.TextSizeSettings;

/**
 * Default look for a terminal launcher: dark background, white text, three columns, and per-type
 * text colors.
 */
public abstract class DefaultConfigTerminalLauncher extends BaseLockableTerminalLauncher implements ITextureAris, InputMethodSettings, TextSizeSettings {

    @Override
    protected void onThemeInstalled() {
        super.onThemeInstalled();
        // A theme.json asset, when present, overrides the defaults once the theme is installed; if
        // it is absent nothing is applied.
        String stringFromAssets = FileUtil.getStringFromAssets(that, "theme.json");
        if (stringFromAssets != null) {
            ThemeConfigurator themeConfigurator = ThemeConfigurator.INSTANCE;
            Activity that = this.that;
            themeConfigurator.applyTheme(that, stringFromAssets);
        }
    }

    @Override
    public int getDefaultTextSize() {
        return 11;
    }

    // the settings the host changes, each applied to the running console

    @Override
    public void applyTextSize(int textSize) {
        setTextSize(textSize);
    }

    @Override
    public void applyInputMethod(int inputMethod) {
        setInputMethod(inputMethod);
    }

    @Override
    public void applyKeyboardSoundEffect(boolean soundEffectEnabled) {
        setKeyboardSoundEffectEnabled(soundEffectEnabled);
    }

    @Override
    public void applyDisplaySymbols(boolean displaySymbols) {
        setDisplaySymbols(displaySymbols);
    }

    @Override
    public void applyKeyboardVibration(int vibration) {
        setKeyboardVibrate(vibration);
    }

    @Override
    public void applyKeyboardTextColor(int keyboardTextColor) {
        setKeyboardTextColor(keyboardTextColor);
    }

    @Override
    public void applyKeyboardBackgroundColor(int keyboardBackgroundColor) {
        setKeyboardBackgroundColor(keyboardBackgroundColor);
    }

    @Override
    public void applyKeyboardStyle(int keyboardStyle) {
        setKeyboardStyle(keyboardStyle);
    }

    @Override
    public void applyKeyboardButtonColor(int keyboardButtonColor) {
        setKeyboardButtonColor(keyboardButtonColor);
    }

    @Override
    public int getBackgroundColor() {
        return Color.parseColor("#222222");
    }

    @Override
    public int getForegroundColor() {
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        return -1;
    }

    @Override
    public int getDefaultInputMethod() {
        return 3;
    }

    @Override
    public int getDefaultTextColor() {
        return -1;
    }

    @Override
    public int getDefaultTextColor(ColorType type) {
        int i;
        switch (type) {
            case APP:
                // -16711936 is 0xFF00FF00 (green), -256 is 0xFFFFFF00 (yellow), -65536 is
                // 0xFFFF0000 (red).
                i = -16711936;
                break;
            case CONTACT:
                i = -256;
                break;
            case PIPE:
                i = -65536;
                break;
            case THEME:
                // The theme color comes from a resource, so it needs the activity to be available.
                i = that.getResources().getColor(R.color.window_base_color);
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }
}
