/*
 * Runs a first-run tutorial and a set-default-home prompt for the dock launcher. When the base
 * class reports ready, it resumes at the step index kept in globalConfig and runs that entry of
 * the steps array. Each step shows a Spotlight overlay, and its end asks globalConfig for the next
 * index, so steps chain until the index passes the array and the tutorial is marked finished.
 * Separately, shortly after initialization, a dialog may offer to set the app as default home,
 * gated by config flags and a per-campaign display counter. An EventBus handler spotlights one
 * dock item for the store guide.
 */
package com.ss.arison.a3is

import android.app.Dialog
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.ss.arison.R
import com.ss.berris.IDialog
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.ImplHelper
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe

abstract class A3isTutorialLauncher : BaseDockLauncher() {

    /**
     * Used as the Spotlight animation duration in milliseconds for every overlay shown here.
     */
    private val stepDelay = 200L

    /**
     * Holds the index last passed to goToStep, and is set to 100 on finish, past both step
     * entries.
     */
    private var currentStep = 0

    /**
     * goToStep indexes this array with the stored step number, so reordering or inserting entries
     * changes which step a saved number resumes at.
     */
    private val steps = arrayOf<() -> Unit>(
        fun() {//0, result hint

            showResultTutorial()
        },
        fun() {//1, keyboard hint
            showKeyboardTutorial()
        }

    )

    private inner class DismissClickListener(private val dialog: Dialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    private inner class NoOpBooleanCallback {
        fun accept(t: Boolean) {
            //do nothing
        }
    }

    /**
     * Returns early when the tutorial is skipped; the single when branch opens the home prompt
     * only while the prompt-done flag is false, and does nothing once it is set.
     */
    private fun prompt() {
        log("start tutorial")
        if (shouldSkipTutorial()) {
            return
        }

        when {

            !TutorialConfig().getBoolean(TutorialConfig.keys.promptDoneKey()) -> promptSetDefaultHome()
        }
    }

    /**
     * Each early return is a gate: home prompt disabled, already default home (logged), or
     * campaign disabled.
     */
    private fun promptSetDefaultHome() {
        if (!TutorialConfig().getBoolean(TutorialConfig.keys.homePromptEnabledKey())) {
            return
        }

        if (isDefaultHome()) {
            reportEvent("homeApp1", "already_home")
            return
        }

        if (!campaignStore().getBoolean(TutorialConfig.keys.homeCampaignEnabledKey())) {
            return
        }

        val key = TutorialConfig.keys.homeCampaignKey()
        // The suffix makes the counter and last-display time separate for each campaign variant.
        val displayKey = key + "${campaignSuffix()}"

        val display = campaignStore().getInt(displayKey)
        val showDisplay = globalConfig.getCampaignDisplayTimes(displayKey)
        log("home not set. $display, $showDisplay")

        // Continues only when the stored count exceeds the configured times, e.g. display 3 with
        // showDisplay 3 returns, while display 4 shows the dialog.
        if (display <= showDisplay) {
            return
        }

        // The display time is recorded before the dialog is built or shown.
        globalConfig.updateCampaignLastDisplayTime(displayKey)
        reportEvent("homeApp1", "show")

        val dialog = (that as IDialog).createDialog()
        val root = LayoutInflater.from(that).inflate(R.layout.dialog_set_default_home, null)
        dialog.setContentView(root)

        // Not cancelable, so back presses and outside touches leave it open and only the buttons
        // close it.
        dialog.setCancelable(false)
        dialog.show()

        // Buttons are looked up after show; a missing button just gets no listener.
        val cancel = dialog.findViewById<View>(R.id.btn_negative)
        cancel?.setOnClickListener(DismissClickListener(dialog))

        val proceed = dialog.findViewById<View>(R.id.btn_positive)
        proceed?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                reportEvent("homeApp1", "click")
                // The Boolean result is passed to a callback that ignores it, and the dialog
                // closes right after the call.
                goSetDefaultHomeApp("homeApp1", NoOpBooleanCallback()::accept)
                dialog.dismiss()
            }
        })
    }

    /**
     * Any index at or past the array size ends the tutorial, e.g. a stored step of 2 with two
     * entries calls onTutorialFinished at once.
     */
    private fun goToStep(step: Int) {
        currentStep = step

        if (step < steps.size) {
            steps[step].invoke()
        } else {
            onTutorialFinished()
        }
    }

    override fun onReady() {
        super.onReady()
        // Either check returning true skips the tutorial for this ready call.
        if (shouldSkipTutorial() || ImplHelper.check()) {
            return
        }

        goToStep(globalConfig.tutorialStep())
    }

    fun onTutorialFinished() {
        log("tutorial finished")
        reportEvent("finished", "")
        currentStep = 100
    }

    /**
     * Returns the first child of the view tagged "selections", the container itself when it has no
     * children, or null when no such view exists.
     */
    open fun findSelectionView(): View? {
        val selections = findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")

        if (selections != null) {
            val select = selections.getChildAt(0)

            if (select != null) {
                return select
            }
        }

        return selections
    }

    open fun showResultTutorial() {
        reportEvent("basic", "show_result")

        // Posted 700 ms later on a new Handler; if no view is found then nothing is shown and
        // goToStep is never called, so the chain stops there.
        Handler().postDelayed({

            val view = findSelectionView()
            if (view != null) {

                // The circle radius is the target view's full width.
                val selections = com.takusemba.spotlight.target.SimpleTarget.Builder(that)
                    .setPoint(view)
                    .setShape(com.takusemba.spotlight.shape.Circle(view.width.toFloat()))
                    .setTitle(getString(R.string.tutorial_result_title))
                    .setDescription(getString(R.string.tutorial_result_content))
                    .build()

                com.takusemba.spotlight.Spotlight.with(that)
                    .setOverlayColor(R.color.background)
                    .setDuration(stepDelay)
                    .setAnimation(DecelerateInterpolator(2f))
                    .setTargets(selections)
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStateListener(object : com.takusemba.spotlight.OnSpotlightStateChangedListener {
                        override fun onEnded() {
                            goToStep(globalConfig.nextTutorialStep())
                        }

                        override fun onStarted() {}
                    }).start()
            }
        }, 700)
    }

    fun showKeyboardTutorial() {
        reportEvent("basic", "show_keyboard")

        // Screen size comes from the default display's metrics.
        val metrics = DisplayMetrics()
        val windowManager = this.windowManager
        windowManager.defaultDisplay.getMetrics(metrics)

        val height = metrics.heightPixels
        val width = metrics.widthPixels
        // 24 dp in pixels, used both as the offset from the bottom-right corner and as the circle
        // radius.
        val second = DisplayUtil.dip2px(that, 24f)
        // Mode 0 targets the bottom-right corner; any other mode uses a zero-radius circle at
        // width/2, height/2.5, e.g. (540, 768) on a 1080x1920 screen, with the system-keyboard
        // text.
        val isShowKeyboard = keyboardMode() == 0

        val builder = if (isShowKeyboard)
            com.takusemba.spotlight.target.SimpleTarget.Builder(this)
                .setPoint(width - second, height - second)
                .setShape(com.takusemba.spotlight.shape.Circle(second.toFloat()))
                .setTitle(getString(R.string.tutorial_keyboard_go_title))
        else
            com.takusemba.spotlight.target.SimpleTarget.Builder(this)
                .setPoint(width / 2f, height / 2.5f)
                .setShape(com.takusemba.spotlight.shape.Circle(0f))
                .setTitle(getString(R.string.tutorial_keyboard_go_title))

        val fillKeyboard = builder
            .setDescription(
                getString(
                    if (isShowKeyboard)
                        R.string.tutorial_keyboard_go_content
                    else
                        R.string.tutorial_keyboard_go_content_system
                )
            )
            .build()

        com.takusemba.spotlight.Spotlight.with(that)
            .setOverlayColor(R.color.background)
            .setDuration(stepDelay)
            .setAnimation(DecelerateInterpolator(2f))
            .setTargets(fillKeyboard)
            .setClosedOnTouchedOutside(true)
            .setOnSpotlightStateListener(object : com.takusemba.spotlight.OnSpotlightStateChangedListener {
                override fun onEnded() {
                    goToStep(globalConfig.nextTutorialStep())
                }

                override fun onStarted() {}
            }).start()
    }

    /**
     * Spotlights dock item 19 with no state listener, so closing it does not advance the tutorial
     * steps; nothing shows if the item is not found.
     */
    @Subscribe
    fun onStartStoreGuideEvent(event: StoreGuideEvent) {
        Analytics.logEvent(that, "plugin", "store_guide")

        val view = findDockItem(19)

        if (view != null) {

            val selections = com.takusemba.spotlight.target.SimpleTarget.Builder(that)
                .setPoint(view)
                .setShape(com.takusemba.spotlight.shape.Circle(view.width.toFloat()))
                .setTitle(getString(R.string.tutorial_go_store))
                .setDescription(getString(R.string.tutorial_go_store_content))
                .build()

            com.takusemba.spotlight.Spotlight.with(that)
                .setOverlayColor(R.color.background)
                .setDuration(stepDelay)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(selections)
                .setClosedOnTouchedOutside(true)
                .start()
        }
    }

    /**
     * The prompt runs 400 ms after initialization.
     */
    override fun onInitialized() {
        super.onInitialized()
        log("start: ${shouldSkipTutorial()}")
        Handler().postDelayed({
            prompt()
        }, 400)
    }
}
