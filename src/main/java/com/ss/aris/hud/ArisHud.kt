/*
 * Sets up a launcher screen in a HUD style that pairs a terminal console with a HudWidget. It
 * supplies fixed colours, a text size, output formats and a typeface loaded from an asset. The
 * typeface is assigned in setContentView and then read by doCreate and getTypeface. Theme colour
 * changes are passed on to the widget.
 */
package com.ss.aris.hud

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ImageView
import com.talsavia.piping.keyboard.KeyboardIOHelper
import com.ss.a2is.pro.hud.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.multiple.BaseAnimatedLauncher
import com.ss.berris.InputMethodSettings
import com.ss.berris.PreviewItem
import com.ss.berris.TextSizeSettings
import com.ss.berris.ViewProvider

class ArisHud:BaseAnimatedLauncher(), ITextureAris, InputMethodSettings, TextSizeSettings, PreviewItem, ViewProvider {

    private val widget = HudWidget()
    /**
     * Assigned only in setContentView. Reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var TYPEFACE: Typeface
    override fun onEnteredInstantly() {}

    override fun onEnterAnimationEnd(then: () -> Unit) {
        then()
    }

    override fun doCreate(): Boolean {
        val created= super.doCreate()
        val helper = mIOHelper
        // Only a KeyboardIOHelper gets the asset typeface; any other helper keeps its own font.
        if (helper is KeyboardIOHelper) helper.setTypeface(TYPEFACE)
        return created
    }

    override fun getDefaultKeyboardButtonColor(): Int {
        return Color.parseColor("#555555")
    }

    override fun getDefaultKeyboardBackgroundColor(): Int {
        return 0
    }

    override fun getDefaultKeyboardStyle(): Int {
        return 0
    }

    override fun getDefaultKeyboardTextColor(): Int {
        return -1
    }

    /**
     * The colour is returned as a packed ARGB int written as a decimal string, not as a hex
     * string.
     */
    override fun getBackgroundValue(): String  = Color.parseColor("#182027").toString()

    override fun getDefaultTextColor(): Int = Color.parseColor("#495d67")

    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return Color.parseColor( when(type) {
            ITextureAris.ColorType.APP, ITextureAris.ColorType.THEME-> "#0ba4c6"
            ITextureAris.ColorType.CONTACT -> "#fca653"
            else -> "#ce5147"
        })
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // The widget also receives the theme colour, so its rings, texts, bars and globe follow
        // the console theme.
        widget.setTextColor(color)
    }

    override fun getTypeface(): Typeface = TYPEFACE

    override fun getImageView(): ImageView = findViewById(R.id.background_image) as ImageView

    override fun getConsoleOutputFormat(): String = configurations.getConsoleOutput("<font color='#f9a555'>•   </font>")

    /**
     * The backslash escapes Kotlin string templating, so the literal text "$s" is passed as the
     * default format.
     */
    override fun getExecutingFormat(): String = configurations.getExecutingString("\$s")

    override fun getWidget(): ArisWidget = widget

    override fun setContentView() {
        setContentView(R.layout.home_terminal)
        TYPEFACE = Typeface.createFromAsset(that.assets, "expressway.ttf")
    }

    override fun getDefaultTextSize(): Int = 11
}
