/*
 * Builds shareable card bitmaps that carry a store link with an invitation code. Both public
 * methods first fetch a QR code image for the URL-encoded store link from the public qrserver API,
 * then load the profile image, so the two loads run one after the other. Only when both succeed is
 * a bitmap handed to `then`; each failure path hands it null instead. generateNameCard paints
 * image and text overlays onto a bundled background through OverlayRenderer, while
 * generateLocationCard fills a translucent dialog, captures its root view and dismisses the
 * dialog.
 */
package com.ss.overlay

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.berris.impl.AppUtils
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.util.ViewCapture
import com.ss.views.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object NameCardRenderer {

    /**
     * In China the link is the store URL plus the package with no referrer; elsewhere a referrer
     * is appended whose value is already percent-encoded (`%3D` is `=`), so it stays one parameter
     * inside the store URL.
     */
    private fun buildShareLink(pkg: String, invitation: String): String {
        val storeUrl = if (AppUtils.isChina()) {
            AppUtils.getStoreUrl() + pkg
        } else AppUtils.getStoreUrl() + pkg + "&referrer=invitation_code%3D" + invitation
        return storeUrl
    }


    fun generateNameCard(
        context: Context,
        name: String,
        profile: String,
        level: Int,
        code: String,
        then: (bm: Bitmap?) -> Unit
    ) {
        log("loading...")
        val pkg = context.packageName
        // Unlike buildShareLink, this always appends the referrer, whatever the region.
        val storeUrl = AppUtils.getStoreUrl() + pkg + "&referrer=invitation_code%3D" + code


        try {
            // The store URL is encoded so its own `&` and `=` are carried as data and do not split
            // the QR API query.
            val qrCodeUrl =
                "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=" + URLEncoder.encode(
                    storeUrl,
                    "utf-8"
                )
            WrapImageLoader.getInstance().loadImage(
                qrCodeUrl,
                QrCodeLoadCallback(profile, context, name, level, code, then)
            )
            log("loading qr code")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            log("failed 0")
            then(null)
        }

    }

    /**
     * Keeps all card inputs so the profile load can start only after the QR image has arrived, and
     * both bitmaps are in hand when the card is drawn.
     */
    class QrCodeLoadCallback constructor(
        private val profile: String,
        private val context: Context,
        private val name: String,
        private val level: Int,
        private val code: String,
        private val then: (bm: Bitmap?) -> Unit
    ) : WrapImageLoader.OnImageLoadCallback {
        override fun onFailed() {
            log("failed 1")
            then(null)
        }

        override fun onImageLoaded(qrBm: Bitmap) {
            log("loading profile")
            WrapImageLoader.getInstance().loadImage(
                profile,
                object : WrapImageLoader.OnImageLoadCallback {
                    override fun onFailed() {
                        log("failed 2")
                        then(null)
                    }

                    override fun onImageLoaded(profileBm: Bitmap) {
                        val resources = context.resources
                        val bg = BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.background_namecard
                        )

                        val typeface = Typeface.createFromAsset(context.assets, "namecard.ttf")


                        // Positions and sizes are given as fractions; the name has its spaces
                        // turned into line breaks, so each word is drawn on its own line.
                        val drawOverlays = OverlayRenderer.drawOverlays(
                            bg,
                            ImageOverlay(profileBm, .03f, .34f, .3f),
                            TextOverlay(
                                name.replace(" ", "\n"),
                                typeface,
                                Color.BLACK,
                                70,
                                .4f,
                                .51f
                            ),
                            TextOverlay("LEVEL $level", typeface, Color.BLACK, 90, .76f, .55f),
                            ImageOverlay(qrBm, .79f, .5f, .16f),
                            TextOverlay(code, typeface, Color.RED, 70, .75f, 1.04f)
                        )
                        log("loaded")
                        then.invoke(drawOverlays)
                    }
                })
        }
    }

    private fun log(s: String) {
        Logger.d("NameCard", s)
    }


    fun generateLocationCard(
        context: Context,
        name: String,
        profile: String,
        locationBm: Bitmap,
        code: String,
        then: (bm: Bitmap?) -> Unit
    ) {

        // The dialog is shown before its views are filled, so the layout that is later captured
        // already exists; every failure path below dismisses it.
        val dialog = Dialog(context, R.style.Dialog_Translucent)

        dialog.setContentView(R.layout.layout_namecard_location)

        dialog.show()

        val nameView = dialog.findViewById<TextView>(R.id.name)
        nameView.text = name

        val idView = dialog.findViewById<TextView>(R.id.code)
        idView.text = code


        val pkg = context.packageName


        try {
            // Besides the share link, this QR request sets its own foreground and background
            // colours, so it differs from the name card's black-on-white default.
            val qrCodeUrl = "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=" +
                    URLEncoder.encode(
                        buildShareLink(pkg, code),
                        "utf-8"
                    ) + "&color=b2de03&bgcolor=101010"

            WrapImageLoader.getInstance().loadImage(qrCodeUrl,

                LocationCardLoadCallback(profile, dialog, locationBm, then)
            )
            log("loading qr code")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            log("failed 0")
            then(null)
            dialog.dismiss()
        }
    }

    /**
     * Same two-step load as QrCodeLoadCallback, but the result comes from the dialog's views
     * instead of drawn overlays, and the dialog is dismissed on every outcome.
     */
    class LocationCardLoadCallback constructor(
        private val profile: String,
        private val dialog: Dialog,
        private val locationBm: Bitmap,
        private val then: (bm: Bitmap?) -> Unit
    ) : WrapImageLoader.OnImageLoadCallback {
        override fun onFailed() {
            log("failed 1")
            then(null)
            dialog.dismiss()
        }

        override fun onImageLoaded(qrBm: Bitmap) {
            log("loading profile")
            WrapImageLoader.getInstance().loadImage(
                profile,
                object : WrapImageLoader.OnImageLoadCallback {
                    override fun onFailed() {
                        log("failed 2")
                        then(null)
                        dialog.dismiss()
                    }

                    override fun onImageLoaded(profileBm: Bitmap) {
                        log("loaded")
                        dialog.findViewById<ImageView>(R.id.profile).setImageBitmap(profileBm)
                        dialog.findViewById<ImageView>(R.id.map).setImageBitmap(locationBm)
                        val qrCode = dialog.findViewById<ImageView>(R.id.qrcode)
                        qrCode.setImageBitmap(qrBm)

                        val root = dialog.findViewById<View>(R.id.root)

                        // The capture is taken right after the bitmaps are set, and `then`
                        // receives it 300 ms later, by which time the dialog has already been
                        // dismissed.
                        val capture = ViewCapture.capture(root)

                        Handler().postDelayed({
                            then.invoke(capture)
                        }, 300)
                        dialog.dismiss()
                    }
                })
        }
    }
}
