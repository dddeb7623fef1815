/*
 * Lockable terminal launcher base that supplies default appearance values and forwards each
 * settings change to the matching inherited setter. When a theme is installed, it also reads
 * theme.json from the assets through that and applies it through ThemeConfigurator. Subclasses
 * inherit both the defaults and the forwarding.
 */
package com.ss.arison.configs;

import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.util.FileUtil;
import com.ss.arison.R;
import com.ss.arison.ThemeConfigurator;
import com.ss.arison.lock.BaseLockableTerminalLauncher;
import com.ss.berris.InputMethodSettings;
import com.ss.berris.TextSizeSettings;

/**
 * Default look for a terminal launcher: dark background, white text, the system keyboard (input
 * method 3), and per-type text colors.
 */
public abstract class DefaultConfigTerminalLauncher extends BaseLockableTerminalLauncher implements ITextureAris, InputMethodSettings, TextSizeSettings {

    @Override
    protected void onThemeInstalled() {
        super.onThemeInstalled();
        // super runs first, so theme.json values are written after the base setup. A missing asset
        // yields null and is skipped, while malformed JSON throws unchecked from applyTheme.
        String stringFromAssets = FileUtil.getStringFromAssets(that, "theme.json");
        if (stringFromAssets != null) {
            ThemeConfigurator.applyTheme(that, stringFromAssets);
        }
    }

    @Override
    public int getDefaultTextSize() {
        return 11;
    }

    // the settings the host changes, each applied to the running console

    @Override
    public void applyTextSize(int textSize) {
        // Each apply method hands its value to one setter, with no checks or stored copy here.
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
        // Parsed on every call; six hex digits give a fully opaque color.
        return Color.parseColor("#222222");
    }

    @Override
    public int getForegroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getDefaultInputMethod() {
        return 3;
    }

    @Override
    public int getDefaultTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getDefaultTextColor(ColorType type) {
        int i;
        // For example, PIPE gives Color.RED, while BASE falls to the default branch and gives
        // white. THEME reads a resource color through that on each call. A null type throws
        // NullPointerException at the switch.
        switch (type) {
            case APP:
                i = Color.GREEN;
                break;
            case CONTACT:
                i = Color.YELLOW;
                break;
            case PIPE:
                i = Color.RED;
                break;
            case THEME:
                i = that.getResources().getColor(R.color.window_base_color);
                break;
            default:
                i = Color.WHITE;
                break;
        }
        return i;
    }
}
