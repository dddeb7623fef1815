/*
 * Shows a full-screen preview of one store wallpaper and lets the user apply it in exchange for
 * points. newInstance packs the wallpaper and an optional package name into the transition
 * arguments. onViewCreated reads the wallpaper back, tints the apply button for light or dark
 * wallpapers, loads the preview image asynchronously and expands to full screen. Applying depends
 * on the parent StoreFragment: with enough points it saves the wallpaper, spends 5 points, posts
 * an event and closes with a fade. Otherwise it asks the parent to earn points.
 */
package com.ss.berris.wallpaper

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.a2is.pro.hud.R
import com.ss.arison.configs.WallpaperEvent
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.store.DetailTransitionFragment
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StoreLogger
import com.ss.berris.themes.Wallpaper
import com.ss.common.WrapImageLoader
import kotlinx.android.synthetic.main.fragment_wallpaper_preview.*
import org.greenrobot.eventbus.EventBus

class WallpaperPreviewFragment : DetailTransitionFragment() {

    lateinit var wallpaper: Wallpaper

    override fun getTargetView(): View = preview_background

    private fun setPreviewBitmap(bitmap: Bitmap?) {
        preview_background.setImageBitmap(bitmap)
    }

    companion object {
        /**
         * The package is optional, and when it is left out the apply handler reads it as "none".
         */
        fun newInstance(wpp: Wallpaper, pkg: String?, from: View): WallpaperPreviewFragment {

            val args = DetailTransitionFragment.buildArguments(from)
            args.putSerializable("wallpaper", wpp)
            if (pkg != null) {
                args.putString("package", pkg)
            }

            val fragment = WallpaperPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallpaper_preview,
                container, false)
    }


    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * The parent must be a StoreFragment or the cast throws. For example, 4 points with points
     * shown returns false, while any balance passes when points are hidden.
     */
    private fun isApplyAllowed(): Boolean {
        val p = parentFragment as StoreFragment
        return p.getPoints() >= 5 || p.isPointsHidden()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The handler reads wallpaper, which is assigned a few statements below. Clicks can only
        // arrive after onViewCreated has returned.
        preview_button_apply.setOnClickListener {
            //apply only when we meet enough points
            StoreLogger.INSTANCE.logClick(context, "wpp_${wallpaper.fileNameWithoutExtension}")
            val p = parentFragment as StoreFragment
            if (isApplyAllowed()) {
                val b = BerrisPrefs(context)
                val pkg = arguments!!.getString("package", "none")
                b.setWppValue(pkg, wallpaper.preview)
                // Five points are consumed whichever of the two conditions allowed the apply.
                p.consumePoints(5)
                EventBus.getDefault().post(WallpaperEvent(wallpaper.preview))
                this@WallpaperPreviewFragment.activity?.finish()
                this@WallpaperPreviewFragment.activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                p.earnPoints()
            }
        }

        wallpaper = arguments!!.getSerializable("wallpaper") as Wallpaper

        // Light-theme wallpapers get the dark button colours so the text stays readable over them.
        val cl = ContextCompat.getColorStateList(context,
                if (wallpaper.isLightTheme()) R.color.btn_dark else R.color.btn_white)
        preview_button_apply.setTextColor(cl)

        // A failed load or a null bitmap leaves the preview background unchanged.
        WrapImageLoader.getInstance().loadImage(wallpaper.preview, object : WrapImageLoader.OnImageLoadCallback {
            override fun onFailed() {

            }

            override fun onImageLoaded(bitmap: Bitmap?) {
                if (bitmap != null)
                    setPreviewBitmap(bitmap)
            }
        })

        expandToFullScreen()
    }

}
