package com.ss.aris.open.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console

/**
 * A widget the theme shows above its console. Interval tasks run while the widget is showing,
 * from the time its updates are started.
 */
abstract class ArisWidget {

    protected lateinit var context: Context
    protected var console: Console? = null

    /**
     * Tasks run on the main thread; removing this handler's callbacks stops all of them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = ArrayList<Pair<Runnable, Long>>()
    private var showing = false
    private var updating = false

    open fun onCreate(context: Context, console: Console) {
        this.context = context
        this.console = console
        showing = true
    }

    abstract fun getView(parent: ViewGroup, clickCallback: String): View

    /**
     * Shows the widget, animated or at once, then runs the continuation.
     */
    abstract fun enter(then: () -> Unit, animate: Boolean)

    open fun onResume() {
        showing = true
        // Tasks restart from zero delay, not from where they stopped.
        if (updating) postTasks()
    }

    open fun onPause() {
        showing = false
        handler.removeCallbacksAndMessages(null)
    }

    open fun onDestroy() {
        showing = false
        // With updating cleared, startUpdates must be called again before tasks run.
        updating = false
        handler.removeCallbacksAndMessages(null)
    }

    fun isShowing(): Boolean = showing

    /**
     * Whether the widget's animations should go on.
     */
    open fun canAnimate(): Boolean = showing

    /**
     * Starts the interval tasks.
     */
    open fun startUpdates() {
        if (updating) return
        updating = true
        if (showing) postTasks()
    }

    fun registerIntervalTask(task: Runnable, interval: Long) {
        val entry = Pair(task, interval)
        tasks.add(entry)
        // A task added while running starts at once; otherwise it waits for startUpdates or
        // onResume.
        if (updating && showing) post(entry, 0)
    }

    /**
     * Width and height of the widget; by default the screen's.
     */
    open fun getSize(): IntArray {
        // context is set in onCreate; calling this earlier throws.
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    private fun postTasks() {
        // Cleared first so a second call does not run each task twice.
        handler.removeCallbacksAndMessages(null)
        for (entry in tasks) post(entry, 0)
    }

    private fun post(entry: Pair<Runnable, Long>, delay: Long) {
        handler.postDelayed({
            entry.first.run()
            // The next run is timed from the end of this one, and stops once the widget is paused
            // or stopped, even from within the task.
            if (updating && showing) post(entry, entry.second)
        }, delay)
    }
}
