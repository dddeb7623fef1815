package com.ss.berris.configs

import android.os.Bundle
import android.widget.FrameLayout
import com.ss.a2is.pro.hud.R
import com.ss.common.ui.ActivityUtils
import com.ss.common.ui.BaseActivity

/**
 * Shows the settings screen for the running theme: ConfigurationsFragment with the theme's
 * arguments that Home puts in the intent (SettingsIntentFactory.buildArgs).
 */
class ConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The fragment transaction below looks up its container by this id.
        container.id = R.id.config_container
        setContentView(container)
        ActivityUtils.setup(this)
        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ConfigurationsFragment()
            // Without extras, the fragment still gets an empty Bundle, never null.
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(R.id.config_container, fragment).commit()
        }
    }
}
