package com.ss.berris.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.a2is.pro.hud.R
import com.ss.berris.store.DetailTransitionFragment

/**
 * Detail page of a theme in the theme list: its screenshot.
 */
class ThemeDetailFragment : DetailTransitionFragment() {

    override fun getTargetView(): View = findCachedView(R.id.screenshot)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_detail, container, false)
    }
}
