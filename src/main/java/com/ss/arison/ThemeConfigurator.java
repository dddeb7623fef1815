/*
 * Applies a theme described as JSON. applyTheme parses the string, applyJson reads each required
 * field, and applyConfigs writes the values to InternalConfigs and BerrisPrefs. After each write
 * it posts a matching event on the default EventBus so listeners can update. Nothing is cached
 * here, so each call writes the stored values again and posts its events again.
 */
package com.ss.arison;

import android.content.Context;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.configs.ColorChangeEvent;
import com.ss.arison.configs.InputMethodEvent;
import com.ss.arison.configs.TextSizeEvent;
import com.ss.arison.configs.WallpaperEvent;
import com.ss.berris.impl.BerrisPrefs;

import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeConfigurator {
    /**
     * The constructor is private and every method is static, so callers use the class directly
     * rather than this instance.
     */
    public static final ThemeConfigurator INSTANCE = new ThemeConfigurator();

    private ThemeConfigurator() {
    }

    public static void applyTheme(Context context, String theme) {
        try {
            applyJson(context, new JSONObject(theme));
        } catch (JSONException e) {
            // A malformed string or a missing key ends here. sneakyThrow never returns, so the
            // throw keyword only satisfies the compiler, and the JSONException reaches callers
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * The wallpaper and all five colors are always stored and posted. textSize is applied only
     * when above zero, so 0 keeps the old size and posts no TextSizeEvent. initText is skipped
     * only when null. consoleOutput and executingString are skipped when empty, and a null for
     * either throws on length().
     */
    public static void applyConfigs(Context context, String wpp, int textSize, String initText, String consoleOutput, String executingString, int colorBase, int colorApp, int colorContact, int colorPipe, int colorTheme, int keyboardButtonColor, int keyboardBackground, int keyboardTextColor, int inputMethod, int keyboardStyle, boolean displaySymbols) {
        InternalConfigs internalConfigs = new InternalConfigs(context, context.getPackageName());
        new BerrisPrefs(context).setWppValue(context.getPackageName(), wpp);
        EventBus.getDefault().post(new WallpaperEvent(wpp));
        if (textSize > 0) {
            internalConfigs.setTextSize(textSize);
            EventBus.getDefault().post(new TextSizeEvent(textSize));
        }
        if (initText != null) {
            internalConfigs.setInitText(initText);
        }

        if (consoleOutput.length() > 0) {
            internalConfigs.setConsoleOutput(consoleOutput);
        }

        if (executingString.length() > 0) {
            internalConfigs.setExecutingString(executingString);
        }

        internalConfigs.setTextColor(ITextureAris.ColorType.BASE, colorBase);
        EventBus.getDefault().post(new ColorChangeEvent(ITextureAris.ColorType.BASE, colorBase));
        internalConfigs.setTextColor(ITextureAris.ColorType.APP, colorApp);
        EventBus.getDefault().post(new ColorChangeEvent(ITextureAris.ColorType.APP, colorApp));
        internalConfigs.setTextColor(ITextureAris.ColorType.CONTACT, colorContact);
        EventBus.getDefault().post(new ColorChangeEvent(ITextureAris.ColorType.CONTACT, colorContact));
        internalConfigs.setTextColor(ITextureAris.ColorType.PIPE, colorPipe);
        EventBus.getDefault().post(new ColorChangeEvent(ITextureAris.ColorType.PIPE, colorPipe));
        internalConfigs.setTextColor(ITextureAris.ColorType.THEME, colorTheme);
        EventBus.getDefault().post(new ColorChangeEvent(ITextureAris.ColorType.THEME, colorTheme));
        internalConfigs.setKeyboardButtonColor(keyboardButtonColor);
        internalConfigs.setKeyboardTextColor(keyboardTextColor);
        internalConfigs.setKeyboardBackground(keyboardBackground);
        internalConfigs.setInputMethod(inputMethod);
        internalConfigs.setKeyboardStyle(keyboardStyle);
        internalConfigs.setDisplaySymbols(displaySymbols);
        // This single event is posted only after all the keyboard settings have been stored.
        EventBus.getDefault().post(new InputMethodEvent(inputMethod));
    }

    public static void applyJson(Context context, JSONObject jsonObject) throws JSONException {
        String wpp = jsonObject.getString("wallpaper");
        // getString, getInt and getBoolean throw when a key is missing or has the wrong type, so
        // every key listed is required. The input method key is read as "InputMethod", with a
        // capital I.
        applyConfigs(context, wpp, jsonObject.getInt("textSize"), jsonObject.getString("initText"), jsonObject.getString("consoleOutput"), jsonObject.getString("executingString"), jsonObject.getInt("colorBase"), jsonObject.getInt("colorApp"), jsonObject.getInt("colorContact"), jsonObject.getInt("colorPipe"), jsonObject.getInt("colorTheme"), jsonObject.getInt("keyboardButtonColor"), jsonObject.getInt("keyboardBackground"), jsonObject.getInt("keyboardTextColor"), jsonObject.getInt("InputMethod"), jsonObject.getInt("keyboardStyle"), jsonObject.getBoolean("displaySymbols"));
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast is unchecked and the original exception object is
        // thrown unchanged.
        throw (T) thrown;
    }
}
