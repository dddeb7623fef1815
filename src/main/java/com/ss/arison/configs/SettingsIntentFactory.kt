/*
 * Packs a theme plugin's supported settings into a Bundle. It tests the theme against several
 * capability interfaces, and each match sets one bit in an int mask and usually stores the theme's
 * default values under fixed keys. The companion object keeps the bit values and keys private but
 * exposes them through getters, so whatever reads the Bundle can decode the mask and look up the
 * values. A preview wallpaper resource is decoded, written as a JPEG into the app's files
 * directory, and passed on as a file URI string. The mask is stored only after every capability
 * check has run, so it covers all of them.
 */
package com.ss.arison.configs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle

import com.talvadex.dynamicload.DLPlugin
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.InputMethodSettings
import com.ss.berris.ExtendedSettings
import com.ss.berris.PreviewItem
import com.ss.berris.ResultHolder
import com.ss.berris.TextSizeSettings
import com.ss.berris.SettingsStore
import com.ss.berris.TextColorable

import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification

import java.io.File
import java.io.FileOutputStream

class SettingsIntentFactory {

    companion object {
        /**
         * Each flag is a distinct power of two, so any set of them can be combined with or into
         * one int; FLAG_RESERVED (32) is never set by buildArgs.
         */
        private const val FLAG_TEXT_COLOR = 1
        private const val FLAG_PAGED = 2
        private const val FLAG_KEYBOARD = 4
        private const val FLAG_TEXTURE = 8
        private const val FLAG_TEXT_SIZE = 16
        private const val FLAG_RESERVED = 32
        private const val FLAG_NOTIFICATION = 64
        private const val FLAG_KEYBOARD_BUTTON = 128
        private const val FLAG_KEYBOARD_METHOD = 256
        private const val FLAG_INSTANT_RUN = 512

        private const val TEXT_COLOR_KEY = "textColor"
        private const val TEXT_SIZE_KEY = "textSize"

        private const val KEYBOARD_BACKGROUND_COLOR_KEY = "keyboardBackgroundColor"
        private const val KEYBOARD_TEXT_COLOR_KEY = "keyboardTextColor"
        private const val KEYBOARD_BUTTON_COLOR_KEY = "keyboardButtonColor"
        private const val KEYBOARD_STYLE_KEY = "keyboardStyle"
        private const val KEYBOARD_METHOD_KEY = "keyboardMethod"

        private fun saveBitmapAsUri(
                context: Context, bitmap: Bitmap, fileName: String
        ): String {
            val file =
                    File(context.filesDir.absolutePath, "$fileName.jpg")

            if (!file.exists()) {
                val os = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
                os.close()
            }

            return "file://$file"
        }

        private fun putTextColor(
                result: Bundle, aris: ITextureAris, type: ITextureAris.ColorType
        ) {
            // The key is "textColor" followed by the type's string form, so each ColorType gets
            // its own entry and none collides with the plain textColor key.
            result.putInt(TEXT_COLOR_KEY + type, aris.getDefaultTextColor(type))
        }

        /**
         * These getters give read-only access to the private bit values and keys, for code that
         * decodes the Bundle built below.
         */
        val flagKeyboardMethod: Int get() {
            return FLAG_KEYBOARD_METHOD
        }

        val flagNotification: Int get() {
            return FLAG_NOTIFICATION
        }

        val flagKeyboard: Int get() {
            return FLAG_KEYBOARD
        }

        val flagKeyboardButton: Int get() {
            return FLAG_KEYBOARD_BUTTON
        }

        val flagPaged: Int get() {
            return FLAG_PAGED
        }

        val flagTextColor: Int get() {
            return FLAG_TEXT_COLOR
        }

        val flagTexture: Int get() {
            return FLAG_TEXTURE
        }

        val flagTextSize: Int get() {
            return FLAG_TEXT_SIZE
        }

        val textColorKey: String get() {
            return TEXT_COLOR_KEY
        }

        val keyboardBackgroundColorKey: String get() {
            return KEYBOARD_BACKGROUND_COLOR_KEY
        }

        val keyboardMethodKey: String get() {
            return KEYBOARD_METHOD_KEY
        }

        val keyboardTextColorKey: String get() {
            return KEYBOARD_TEXT_COLOR_KEY
        }

        val keyboardButtonColorKey: String get() {
            return KEYBOARD_BUTTON_COLOR_KEY
        }

        val textSizeKey: String get() {
            return TEXT_SIZE_KEY
        }

        val keyboardStyleKey: String get() {
            return KEYBOARD_STYLE_KEY
        }

        val flagInstantRun: Int get() {
            return FLAG_INSTANT_RUN
        }
    }

    /**
     * Starts from an empty mask and ors in one bit per capability the theme implements; for
     * example, a theme that is TextColorable, SettingsStore and INotification ends with 1 | 4 | 64
     * = 69.
     */
    fun buildArgs(context: Context, theme: DLPlugin, pkg: String): Bundle {
        var flag = 0

        val result = Bundle()

        if (theme is TextColorable) {
            flag = flag or FLAG_TEXT_COLOR
            result.putInt(textColorKey, theme.getDefaultTextColor())
        }

        // Stores one default colour for each of the four ColorTypes through putTextColor.
        if (theme is ITextureAris) {
            flag = flag or FLAG_TEXTURE
            val aris = theme as ITextureAris
            putTextColor(result, aris, ITextureAris.ColorType.APP)
            putTextColor(result, aris, ITextureAris.ColorType.CONTACT)
            putTextColor(result, aris, ITextureAris.ColorType.PIPE)
            putTextColor(result, aris, ITextureAris.ColorType.THEME)
        }

        if (theme is TextSizeSettings) {
            flag = flag or FLAG_TEXT_SIZE
            result.putInt(textSizeKey, theme.defaultTextSize)
        }

        // Keyboard background colour, text colour and style are stored together under
        // FLAG_KEYBOARD.
        if (theme is SettingsStore) {
            flag = flag or FLAG_KEYBOARD
            val store = theme as SettingsStore
            result.putInt(keyboardBackgroundColorKey, store.defaultKeyboardBackgroundColor)
            result.putInt(keyboardTextColorKey, store.defaultKeyboardTextColor)
            result.putInt(keyboardStyleKey, store.defaultKeyboardStyle)

            // Button colour and input method are only read for themes that are also a
            // SettingsStore, so their bits never appear without FLAG_KEYBOARD.
            if (theme is ExtendedSettings) {
                flag = flag or FLAG_KEYBOARD_BUTTON
                result.putInt(keyboardButtonColorKey, theme.defaultKeyboardButtonColor)
            }

            if (theme is InputMethodSettings) {
                flag = flag or FLAG_KEYBOARD_METHOD
                result.putInt(keyboardMethodKey, theme.defaultInputMethod)
            }
        }

        // Notification support is signalled only by its bit; no values are stored for it.
        if (theme is INotification) {
            flag = flag or FLAG_NOTIFICATION
        }

        // Kept in a local because the instant-run list is added after the wallpaper step, at the
        // end.
        val instantRun = theme is IInstantRun
        if (instantRun) {
            flag = flag or FLAG_INSTANT_RUN
        }

        if (theme is ResultHolder) {
            flag = flag or FLAG_PAGED
        }

        result.putInt("flag", flag)

        result.putString("pkg", pkg)

        if (theme is PreviewItem) {
            if (theme.backgroundValue != null) {
                try {
                    val path = theme.backgroundValue
                    val bitmapId = path.replace("drawable://", "").toInt()
                    val bitmap = BitmapFactory.decodeResource((theme as Activity).resources,
                            bitmapId)
                    // The image file is named after pkg, so each package gets its own cached
                    // wallpaper file.
                    result.putString("wallpaper", saveBitmapAsUri(context, bitmap, pkg))
                } catch (e: Exception) {

                }

            }
        }

        if (instantRun) {
            // The theme's instantRunnable is stored as a Serializable under "instantRuns", only
            // when FLAG_INSTANT_RUN was set.
            result.putSerializable("instantRuns", (theme as IInstantRun).instantRunnable)
        }

        return result
    }

}
