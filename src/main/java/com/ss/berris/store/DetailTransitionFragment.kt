/*
 * Animates a target view between a source view's on-screen rectangle and full screen, and back
 * again. buildArguments stores the source view's x, y, width and height in a bundle, and
 * onViewCreated copies them into the origin fields. expandToFullScreen and shrinkToOrigin read
 * those fields. Expanding first snaps the target to the origin rectangle, then 50 ms later runs a
 * ChangeBounds transition to fill the parent and calls onTransitionEnd. The target's layout params
 * must be RelativeLayout.LayoutParams, and the origin fields hold real values only after
 * onViewCreated.
 */
package com.ss.berris.store

import android.os.Bundle
import android.os.Handler
import android.support.transition.ChangeBounds
import android.support.transition.Transition
import android.support.transition.TransitionSet
import android.support.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ss.common.base.BaseFragment

abstract class DetailTransitionFragment : BaseFragment() {

    companion object {
        // stores the view's on-screen position and size as the fragment's arguments
        fun buildArguments(view: View): Bundle {
            val bundle = Bundle()
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Values are x, y, width, height, read back by index in onViewCreated; a view at (40,
            // 300) sized 200x120 gives [40, 300, 200, 120].
            bundle.putIntArray("positions", intArrayOf(location[0], location[1], view.width, view.height))
            return bundle
        }
    }

    /**
     * Both animation methods cast this view's layout params to RelativeLayout.LayoutParams, so its
     * parent must be a RelativeLayout.
     */
    abstract fun getTargetView(): View

    fun expandToFullScreen() {
        val target = getTargetView()
        val lps = target.layoutParams as RelativeLayout.LayoutParams
        lps.topMargin = originTop
        lps.leftMargin = originLeft
        lps.width = originWidth
        lps.height = originHeight
        target.layoutParams = lps

        // The transition starts one posted step after the origin params are set, so it begins from
        // the origin rectangle.
        handler.postDelayed({
            TransitionManager.beginDelayedTransition(view as ViewGroup, TransitionSet()
                    .addTransition(ChangeBounds())
                    .addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {

                        }

                        override fun onTransitionCancel(transition: Transition) {

                        }

                        override fun onTransitionPause(transition: Transition) {

                        }

                        override fun onTransitionResume(transition: Transition) {

                        }

                        override fun onTransitionEnd(transition: Transition) {
                            onTransitionEnd()
                        }
                    }))
            // ChangeBounds animates these changes, made after beginDelayedTransition, from the
            // origin rectangle to zero margins filling the parent.
            lps.leftMargin = 0
            lps.topMargin = 0
            lps.width = ViewGroup.LayoutParams.MATCH_PARENT
            lps.height = ViewGroup.LayoutParams.MATCH_PARENT
            target.layoutParams = lps
        }, 50)
    }

    /**
     * Hook for subclasses, reached only from the expand transition's end listener.
     */
    open fun onTransitionEnd() {

    }

    fun shrinkToOrigin() {
        // The transition begins before the params change, so the current bounds are the start and
        // the origin rectangle the end.
        TransitionManager.beginDelayedTransition(view as ViewGroup, TransitionSet()
                .addTransition(ChangeBounds()))

        val target = getTargetView()
        val lps = target.layoutParams as RelativeLayout.LayoutParams
        lps.topMargin = originTop
        lps.leftMargin = originLeft
        lps.width = originWidth
        lps.height = originHeight
        target.layoutParams = lps
    }


    /**
     * Screen coordinates from buildArguments, applied directly as left and top margins.
     */
    private var originLeft = 0
    private var originTop = 0
    private var originWidth = 0
    private var originHeight = 0
    // Holds the delayed expand step, which is dropped with the view.
    private val handler = Handler()

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback, including the delayed expand step.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must come from buildArguments; otherwise the !! throws.
        val positions = arguments!!.getIntArray("positions")

        originLeft = positions[0]
        originTop = positions[1]
        originWidth = positions[2]
        originHeight = positions[3]
    }

}
