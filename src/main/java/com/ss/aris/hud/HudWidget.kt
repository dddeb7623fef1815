/*
 * Builds a HUD status widget from the widget_hud layout, which is inflated once and reused.
 * createView looks up the child views, sets up the lock overlay and starts monitoring. After that,
 * battery, memory and clock callbacks update their views, but only while the widget is unlocked.
 * Entry runs either as a staged animation through animateEnter or all at once through
 * enterInstantly. Each child of barGroup holds a progress bar and a number. They loop through
 * random values until canAnimate returns false. startUpdates is called once the last group has
 * popped in.
 */
package com.ss.aris.hud

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.animation.AnimatorListenerAdapter
import com.ss.a2is.pro.hud.R
import com.ss.berris.LoadingCallback
import com.ss.berris.ui.SystemStatusMonitor
import com.ss.globe.view.GlobeView
import com.ss.views.RadiusProgressLineView
import com.timqi.sectorprogressview.ColorfulRingProgressView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.abs

class HudWidget: SystemStatusMonitor() {

    /**
     * Holds the cached inflated layout. getSize reports its size, and every other view field
     * points into it.
     */
    private var widgetView: View? = null
    private var barGroup: ViewGroup? = null
    private var globeView: GlobeView? = null
    private var timeText: TextView? = null
    private var memoryText: TextView? = null
    private var batteryText: TextView? = null
    private var batteryGroup: View? = null
    private var batteryProgress: ColorfulRingProgressView? = null
    private var memoryGroup: View? = null
    private var memoryProgress: ColorfulRingProgressView? = null
    private var decorator: View? = null
    private var equalizer: View? = null
    private var globeBackground: View? = null

    /**
     * Formats the clock as 24-hour HH:mm with an English locale, for example 21:05.
     */
    private val time = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    private class AnimEndCallback(val callback: () -> Unit): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator?) {
            callback()
        }
    }
    /**
     * The view starts invisible at zero scale. The delay is counted in 200 ms steps, so delay 2
     * starts after 400 ms and ends at 700 ms, when callback runs.
     */
    private fun fadeInView(view: View, delay: Int, callback: () -> Unit = {}) {
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(delay * 200L)
                .setDuration(300)
                .setListener(AnimEndCallback(callback))
                .start()
    }
    /**
     * On each animation frame, the current int goes into both the bar and its label so the two
     * stay in step.
     */
    private class ProgressUpdater(val progressView: RadiusProgressLineView, val number: TextView): ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val i = animator.animatedValue as Int
            progressView.progress = i
            number.text = i.toString()
        }

    }
    /**
     * Each group must have a RadiusProgressLineView as child 0 and a TextView as child 1, or the
     * casts throw. The bar animates from its current progress to a random 0–99 over 200 ms. For
     * example, 30 to 75 counts the label up through the values in between.
     */
    private fun animateBar(group: ViewGroup) {
        val progress = group.getChildAt(0) as RadiusProgressLineView
        val number = group.getChildAt(1) as TextView
        val value = abs(Random().nextInt(100))

        val valueAnimator = ValueAnimator.ofInt(progress.progress, value).setDuration(200)
        valueAnimator.addUpdateListener(ProgressUpdater(progress, number))
        valueAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Starting the next run here makes an endless loop that stops only when canAnimate
            // returns false. The last value is then left on screen.
            override fun onAnimationEnd(animation: Animator) {
                if (canAnimate())
                    animateBar(group)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        valueAnimator.start()
    }
    /**
     * Alpha is set to 1 right away so the group is visible while it grows from zero scale over 800
     * ms, with a delay of index × 200 ms. With four groups, the last one ends at 600 + 800 = 1400
     * ms.
     */
    private fun popInGroup(group: ViewGroup, index: Int) {
        group.scaleX = 0f
        group.scaleY = 0f
        group.alpha = 1f
        group.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(800)
                .setStartDelay(index * 200L)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Only the group with the last index starts the status updates, once every
                        // pop has been scheduled. After that, each group begins its own bar loop.
                        if (index == barGroup!!.childCount - 1) {
                            logMessage("has animate started")
                            startUpdates()
                        }
                        animateBar(group)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                .start()
    }

    /**
     * Each group's id is overwritten with its position. With pop false, the bars start at once and
     * startUpdates is never called from here.
     */
    private fun animateGroups(pop: Boolean) {
        val count = barGroup!!.childCount
        for (i in 0 until count) {
            logMessage("start animation: $i")
            val group = barGroup!!.getChildAt(i) as ViewGroup
            group.id = i
            if (pop) popInGroup(group, i) else {
                group.alpha = 1f
                animateBar(group)
            }
        }
    }

    /**
     * Uses the same child layout as animateBar. barGroup must already be set by createView, or the
     * !! throws.
     */
    private fun tintBars(color: Int) {
        val count = barGroup!!.childCount
        for (i in 0 until count) {
            logMessage("start animation: $i")
            val group = barGroup!!.getChildAt(i) as ViewGroup
            val progress = group.getChildAt(0) as RadiusProgressLineView
            val number = group.getChildAt(1) as TextView

            progress.setBarColor(color)
            number.setTextColor(color)
        }
    }
    /**
     * Bluetooth, Wi-Fi and battery-state events have no effect; the widget shows only battery
     * level, memory and time.
     */
    override fun onBluetoothRssiChanged(value: Int) {

    }
    override fun onBluetoothStateChanged(value: Int) {

    }
    override fun onBatteryStateChanged(status: String) {

    }
    override fun onWifiSignalChanged(value: Int) {

    }
    /**
     * The view is inflated once and cached, so later calls return the same instance even if the
     * parent differs. The lookups and startMonitoring still run on every call.
     */
    override fun createView(parent: ViewGroup, profile: String): View {
        if (widgetView == null)
            widgetView = LayoutInflater.from(context).inflate(R.layout.widget_hud, parent, false)
        val view = widgetView!!
        fun onUnlockNeeded() {
            (context as? LoadingCallback)?.onLoadResult(true, "widget")
        }
        // While locked, the overlay covers the widget. A tap reports a load result to the context,
        // but only if the context is a LoadingCallback.
        val lockArea = view.findViewById<View>(R.id.view_lock_area)
        if (isUnlocked) {
            lockArea.visibility = View.GONE
        } else{
            lockArea.visibility = View.VISIBLE
            lockArea.setOnClickListener {
                onUnlockNeeded()
            }
        }
        // These lookups run on every call, so the fields always point into the cached view.
        globeBackground = view.findViewById(R.id.globeBackground)
        equalizer = view.findViewById(R.id.equalizer)
        decorator = view.findViewById(R.id.decorator)
        barGroup = view.findViewById(R.id.barGroup)
        globeView = view.findViewById(R.id.globeView)
        timeText = view.findViewById(R.id.tv_time)

        batteryText = view.findViewById(R.id.tv_battery)
        memoryText = view.findViewById(R.id.tv_memory)

        batteryGroup = view.findViewById(R.id.group_battery)
        batteryProgress = view.findViewById(R.id.progress_battery)
        memoryGroup = view.findViewById(R.id.group_memory)
        memoryProgress = view.findViewById(R.id.progress_memory)

        // Monitoring starts only after every field is assigned, so the callbacks that follow can
        // safely dereference them.
        startMonitoring()
        return view
    }
    override fun onMemoryUsageChanged(value: Int) {
        // While locked, memory values are dropped and the views keep what the layout shows.
        if (isUnlocked) {
            memoryText!!.text = value.toString()
            memoryProgress!!.setPercent(value)
        }
    }


    override fun onTick() {
        if (isUnlocked)
            // Updates on each tick only while unlocked, using the shared HH:mm formatter.
            timeText!!.text = time.format(Date())
    }
    override fun onWifiStateChanged(value: Int) {

    }

    /**
     * Shows the value as the battery percent.
     */
    override fun onBatteryLevelChanged(value: Int) {
        if (isUnlocked) {
            batteryText!!.text = value.toString()
            batteryProgress!!.setPercent(value)
        }
    }



    override fun refresh() {
        // Starts bar loops straight away, with no pop-in and no startUpdates call.
        animateGroups(false)
    }

    /**
     * The safe calls let this run before createView. tintBars still needs barGroup to be set.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        globeView?.setThemeColor(color)
        batteryText?.setTextColor(color)
        batteryProgress?.setFgColorStart(color)
        batteryProgress?.setFgColorEnd(color)
        memoryText?.setTextColor(color)
        memoryProgress?.setFgColorStart(color)
        memoryProgress?.setFgColorEnd(color)
        timeText?.setTextColor(color)
        tintBars(color)
    }

    /**
     * Timeline: at 0 ms the globe background fades in and the globe starts. At 1000 ms the
     * equalizer fades in and the groups pop. At 2000 ms battery, memory and time fade in at 0, 200
     * and 400 ms. Time finishes at 2700 ms, the decorator then fades for 300 ms, and then runs
     * near 3000 ms. Handler() binds to the calling thread's looper.
     */
    override fun animateEnter(then: () -> Unit) {
        val handler = Handler()
        globeBackground!!.animate().setDuration(300).alpha(1f).start()
        globeView?.start()
        handler.postDelayed({
            equalizer!!.animate().alpha(1f).setDuration(300).start()
            animateGroups(true)
        }, 1000)

        handler.postDelayed({
            fadeInView(batteryGroup!!, 0)
            fadeInView(memoryGroup!!, 1)
            fadeInView(timeText!!, 2) {
                decorator!!.animate().alpha(1f).setDuration(300).setListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(p0: Animator?) {
                        then()
                    }
                }).start()
            }
        }, 2000)
    }

    /**
     * Sets the final alpha values directly, starts the bars without popping, and calls then
     * synchronously.
     */
    override fun enterInstantly(then: () -> Unit) {
        globeBackground!!.alpha = 1f
        // Sets fixed globe colors instead of the theme color. A later setTextColor call replaces
        // the theme color.
        globeView?.setGlobeBackgroundColor(Color.parseColor("#111a21"))
        globeView?.setThemeColor(Color.parseColor("#2bd8ff"))
        globeView?.start()
        equalizer!!.alpha = 1f
        animateGroups(false)
        batteryGroup!!.alpha = 1f
        memoryGroup!!.alpha = 1f
        timeText!!.alpha = 1f
        decorator!!.alpha = 1f

        then()
    }

    override fun getSize(): IntArray {
        // Before layout, the cached view reports 0×0. If the view was never inflated, the
        // superclass size is used.
        return widgetView?.run {
            intArrayOf(width, height)
        }?: super.getSize()
    }
    override fun onPeriodicRefresh() {

    }
}
