/*
 * Hosts a single fragment chosen by the launching intent: either a class name in EXTRA_FRAGMENT,
 * which the start helpers set, or a numeric EXTRA_TYPE that fragmentOfType maps to a class name.
 * All of the intent's extras become the fragment's arguments. The back key goes to the fragment
 * first when it is a BaseFragment.
 */
package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.ss.a2is.pro.hud.R
import com.ss.common.base.BaseFragment

/**
 * Shows one fragment with the given arguments: the host's settings, store, instant-run and
 * profile pages. Themes open it by type (TerminalHelper: 1 settings, 2 themes, 3 instant runs).
 */
class TerminalActivity : AppCompatActivity() {

    /**
     * The container is built in code and given this id so that both the fragment transaction and
     * the back-key lookup can find it.
     */
    private val containerId = R.id.terminal_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = containerId
        setContentView(container)
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so adding one here would stack a second copy.
        if (savedInstanceState != null) return
        // An explicit class name wins over the type; a missing type reads as 0, which maps to
        // nothing.
        val name = intent.getStringExtra(EXTRA_FRAGMENT) ?: fragmentOfType(intent.getIntExtra(EXTRA_TYPE, 0))
        // With neither a name nor a known type there is nothing to show, so the screen closes.
        if (name == null) {
            finish()
            return
        }
        val fragment = Fragment.instantiate(this, name, intent.extras)
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(containerId)
        if (fragment is BaseFragment && fragment.onBackPressed()) return
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_FRAGMENT = "extra.fragment"
        const val EXTRA_TYPE = "type"

        private fun fragmentOfType(type: Int): String? = when (type) {
            1 -> "com.ss.berris.configs.ConfigurationsFragment"
            2 -> "com.ss.berris.store.StoreFragment"
            3 -> "com.ss.berris.configs.instant.WebsiteInstantFragment"
            else -> null
        }

        @JvmStatic
        fun start(context: Context?, fragment: Class<out Fragment>, bundle: Bundle?, flags: Int) {
            context ?: return
            val intent = Intent(context, TerminalActivity::class.java)
            // The bundle goes in first, so an EXTRA_FRAGMENT key inside it is overwritten by the
            // class name below.
            if (bundle != null) intent.putExtras(bundle)
            intent.putExtra(EXTRA_FRAGMENT, fragment.name)
            intent.addFlags(flags)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context?, fragment: Class<out Fragment>, flags: Int) = start(context, fragment, null, flags)

        @JvmStatic
        fun launch(context: Context?, fragment: Class<out Fragment>, bundle: Bundle?, flags: Int) = start(context, fragment, bundle, flags)
    }
}
