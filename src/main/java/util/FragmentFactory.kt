package util

import android.content.Context
import android.support.v4.app.Fragment
import com.ss.berris.themes.ThemeStoreFragment2
import com.ss.berris.wallpaper.WallpaperFragment

/**
 * The pages of the store: themes first, then wallpapers (StoreFragment titles them in this order).
 */
class FragmentFactory {
    companion object {
        /**
         * New fragments are made on each call, so none is shared between two pagers.
         */
        fun createFragments(context: Context): List<Fragment> = listOf(ThemeStoreFragment2(), WallpaperFragment())
    }
}
