package kotlinx.android.synthetic.main.fragment_wallpaper_preview

import android.widget.ImageView
import android.widget.TextView
import com.ss.a2is.pro.hud.R
import com.ss.common.base.BaseFragment

// The views of layout fragment_wallpaper_preview, looked up in the fragment's view cache.

val BaseFragment.preview_background: ImageView
    get() = findCachedView(R.id.preview_background) as ImageView

/**
 * The cast throws when the cached view is missing or of another type.
 */
val BaseFragment.preview_button_apply: TextView
    get() = findCachedView(R.id.preview_button_apply) as TextView
