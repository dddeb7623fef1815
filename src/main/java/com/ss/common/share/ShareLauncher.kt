/*
 * Shows a share dialog with a preview (the image if one is set, otherwise the share text) and a
 * row of channel buttons. Configure it with setImage and setListener, then call show; a second
 * show while the dialog is open is ignored until it is dismissed. A click reads the button's tag
 * as a channel key and looks up its target in shareTargets. The text and image come from the
 * content provider if one is set, or else from the constructor and setImage. URLs are tagged with
 * the channel before everything is handed to ShareSender.
 */
package com.ss.common.share

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ss.common.R

class ShareLauncher(private val context: Context, private val shareText: String) {

    private var image: Bitmap? = null
    private var listener: ShareListener? = null
    private var contentProvider: ShareContentProvider? = null


    fun setImage(image: Bitmap?): ShareLauncher {
        this.image = image
        return this
    }

    fun setListener(listener: ShareListener): ShareLauncher {
        this.listener = listener
        return this
    }

    /**
     * Set in show and cleared only by the dialog's dismiss listener, so a dialog that never
     * dismisses blocks later shows.
     */
    private var showing = false
    private val enabled = true

    fun show() {
        if (showing) {
            return
        }

        showing = true
        showDialog()
    }

    private fun appendSourceParam(target: String, source: String): String {
        var t = target
        if (t.startsWith("http://") || t.startsWith("https://")) {
            t = if (!t.contains("?")) {
                "$t?source=$source"
            } else {
                "$t&source=$source"
            }
        }

        return t
    }


    private fun showDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { showing = false }
        dialog.setContentView(R.layout.menu_share)

        val listener = View.OnClickListener { v ->
            val key = v.tag as String
            // Each child of share_group needs a String tag, or the cast above throws. A tag that
            // is not in shareTargets gives a null target.
            val target = shareTargets[key]
            var text: String
            var image: Bitmap?
            val cp = contentProvider
            if (cp != null) {
                text = cp.getShareUrl(key)
                image = cp.getShareImage(key)
            } else {
                text = shareText
                image = this.image
            }
            text = appendSourceParam(text, key)
            val result = ShareSender.send(context, target, text, image, enabled)
            // The listener hears of the attempt whether or not sending worked. On failure the
            // dialog stays open and a toast says the app is not installed.
            this.listener?.share(key)
            if (result) {
                dialog.dismiss()
            } else {
                Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show()
            }
        }

        val image = this.image
        if (image != null) {
            (dialog.findViewById(R.id.share_image) as ImageView).setImageBitmap(image)
            (dialog.findViewById(R.id.share_text) as TextView).visibility = View.GONE
        } else {
            (dialog.findViewById(R.id.share_text) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.share_text) as TextView).text = shareText
        }
        val row: ViewGroup = dialog.findViewById(R.id.share_group) as ViewGroup
        // Every button gets the same handler, and the channel is told apart only by the view's
        // tag.
        for (i in 0 until row.childCount) {
            row.getChildAt(i).setOnClickListener(listener)
        }

        dialog.show()
    }

    companion object {

        /**
         * Each target holds an app package and an activity class name, separated by a semicolon.
         */
        private val facebookTarget = "com.facebook.katana;com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
        val whatsappTarget = "com.whatsapp;com.whatsapp.ContactPicker"
        private val instagramTarget = "com.instagram.android;com.instagram.share.handleractivity.ShareHandlerActivity"
        private val twitterTarget = "com.twitter.android;com.twitter.composer.ComposerActivity"
        private val wechatTarget = "com.tencent.mm;com.tencent.mm.ui.tools.ShareImgUI"
        private val wechatTimelineTarget = "com.tencent.mm;com.tencent.mm.ui.tools.ShareToTimeLineUI"
        private val qqTarget = "com.tencent.mobileqq;com.tencent.mobileqq.activity.JumpActivity"

        /**
         * Maps button tag keys to targets; "wc_tl" selects the timeline activity in the same
         * package as "wechat".
         */
        val shareTargets = mapOf(
                "facebook" to ShareLauncher.facebookTarget,
                "whatsapp" to ShareLauncher.whatsappTarget,
                "instagram" to ShareLauncher.instagramTarget,
                "wechat" to ShareLauncher.wechatTarget,
                "wc_tl" to ShareLauncher.wechatTimelineTarget,
                "qq" to ShareLauncher.qqTarget,
                "twitter" to ShareLauncher.twitterTarget)
    }

    interface ShareListener {
        fun share(target: String)
    }

    /**
     * When set, gives a URL and image for each channel in place of the constructor text and the
     * setImage image.
     */
    interface ShareContentProvider {
        fun getShareUrl(channel: String): String
        fun getShareImage(channel: String): Bitmap
    }
}
