/*
 * Shows a theme preview overlay, if the layout has one, and logs an analytics event for the
 * showing and for each button. Keep simply hides it, while More also asks the host to display
 * themes when it is a config bridge.
 */
package com.ss.arison.multiple

import android.view.View
import com.ss.arison.R
import com.ss.arison.configs.DefaultConfigTerminalLauncher
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Base class containing the theme preview overlay logic.
 */
abstract class BaseThemePreviewLauncher : DefaultConfigTerminalLauncher() {

    fun setupPreviewOverlay() {
        // Returns silently when the layout has no overlay.
        val overlay = findViewById<View>(R.id.theme_preview_overlay) ?: return
        Analytics.logEvent(that, "preview_show")
        overlay.visibility = View.VISIBLE
        // The overlay consumes its own clicks so touches do not reach the views beneath it.
        overlay.setOnClickListener(NoOpClickListener)

        overlay.findViewById<View>(R.id.btn_keep).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.logEvent(that, "preview_apply")
                overlay.visibility = View.GONE
            }
        })

        overlay.findViewById<View>(R.id.btn_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.logEvent(that, "preview_more")
                // If the host is not an IConfigBridge, no theme list opens, but the overlay is
                // still hidden.
                val bridge = that as? IConfigBridge
                bridge?.displayThemes()
                overlay.visibility = View.GONE
            }
        })
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // no-op
        }
    }
}
