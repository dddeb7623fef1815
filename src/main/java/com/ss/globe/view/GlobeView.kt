/*
 * A WebView that shows a bundled HTML globe and changes its colours by running JavaScript
 * functions on the page. Call start to load the page. Colour setters called before the page has
 * finished loading queue their javascript: URLs in pendingUrls, and onPageFinished replays them in
 * order and then clears the queue. The pageLoaded flag decides whether a call runs at once or
 * waits in the queue. The view swallows touches and has a transparent background.
 */
package com.ss.globe.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class GlobeView(context: Context, attributeSet: AttributeSet) : WebView(context, attributeSet) {

    private var pageLoaded: Boolean = false
    private val pendingUrls = ArrayList<String>()

    init {
        this.webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {

                // Forwards the page's console output to logcat, with its line number and source
                // file.
                Log.d("MainActivity", consoleMessage?.message() + " -- From line "
                        + consoleMessage?.lineNumber() + " of "
                        + consoleMessage?.sourceId())
                return super.onConsoleMessage(consoleMessage)
            }
        }

        // Returning true consumes every touch, so the page never scrolls or responds to gestures.
        this.setOnTouchListener { v, event -> true }
        this.setBackgroundColor(Color.TRANSPARENT)

        val settings = this.settings
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        settings.domStorageEnabled = true

        settings.displayZoomControls = false
        settings.allowUniversalAccessFromFileURLs = true
    }

    fun start() {
        this.loadUrl("file:///android_asset/globe/globe.html")

        // This client sets pageLoaded and drains the queue; until onPageFinished runs, colour
        // calls are only stored.
        this.webViewClient = (object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                if (view != null) {
                    // After 500 ms the view measures its content without limits and scrolls to
                    // centre it. For example, content of 1200x900 in an 800x600 view scrolls to
                    // (200, 150).
                    view.postDelayed({
                        view.measure(0, 0)
                        val contentHeight = view.measuredHeight
                        val height = view.height
                        val contentWidth = view.measuredWidth
                        val width = view.width
                        view.scrollTo((contentWidth - width) / 2, (contentHeight - height) / 2)

                        Log.d("MainActivity", "size: $contentWidth, $contentHeight-> $width, $height")
                    }, 500)
                }

                if (!pendingUrls.isEmpty()) {
                    for (u in pendingUrls) {
                        this@GlobeView.loadUrl(u)
                    }
                    pendingUrls.clear()
                }
            }
        })
    }

    fun setGlobeBackgroundColor(color: Int) {
        // Drops the alpha byte and writes the rest as six hex digits. For example, 0xFF336699 and
        // 0x00336699 both give '0x336699'.
        val url = "javascript:changeGlobeBackgroundColor('0x${"%06x".format(color and 0xFFFFFF)}')"
        if (pageLoaded) {
            loadUrl(url)
        } else {
            pendingUrls.add(url)
        }
    }

    fun setThemeColor(color: Int) {
        // Works like the background setter, but formats the colour as a CSS hex string: 0xFF336699
        // gives '#336699'.
        val url = "javascript:changeGlobeThemeColor('#${"%06x".format(color and 0xFFFFFF)}')"
        if (pageLoaded) {
            loadUrl(url)
        } else {
            pendingUrls.add(url)
        }
    }
}
