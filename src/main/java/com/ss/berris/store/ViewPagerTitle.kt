/*
 * Shows one tappable title per ViewPager page in a horizontal LinearLayout and keeps the selected
 * title emphasized as pages change. setupWithViewPager must run first: it builds the titles from
 * the adapter, inflating the first one large, and installs a listener that trades size, weight and
 * color between the old and new selection. animateOut either collapses the bar to the selected
 * title behind an inserted back button, or, in fullscreen, fades every title out. animateIn
 * removes that button and brings the titles back. While the back button is present, each tab's
 * child index is its page index plus one.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.a2is.pro.hud.R
import com.ss.common.Logger

/**
 * Takes the (Context, AttributeSet) constructor, so it can be inflated from a layout.
 */
class ViewPagerTitle(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    /**
     * Set by setupWithViewPager. animateOut dereferences it with !!, so setup must happen before
     * it is called.
     */
    var viewPager: ViewPager? = null
    /**
     * When false, the back icon and the selected title are tinted white.
     */
    var lightTheme: Boolean = false
    /**
     * In fullscreen, animateOut only fades the titles and adds no back button, and animateIn fades
     * every title back, including the selected one.
     */
    var fullscreen: Boolean = false
    var onBackPressListener: OnBackPressListener? = null
    /**
     * Milliseconds for the out and in animations; page selection uses its own 160 ms.
     */
    private val duration = 280L
    init {
        // Animates the insertion and removal of the back button and the tabs' changes to and from
        // GONE.
        layoutTransition = LayoutTransition()
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        val adapter = viewPager.adapter


        // Requires an adapter: a pager without one throws a NullPointerException here.
        kotlin.repeat(adapter!!.count) { index ->
            val tab = LayoutInflater.from(context).inflate(if (index == 0) R.layout.layout_item_tab_title_large else R.layout.layout_item_tab_title_regular, this@ViewPagerTitle, false) as TextView
            tab.text = viewPager.adapter!!.getPageTitle(index)
            tab.setOnClickListener { _ ->
                viewPager.setCurrentItem(index, true)
            }
            addView(tab)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at 0, the page whose tab was inflated with the large layout.
            private var lastPosition = 0
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // swap text size, weight and color between the newly selected tab and the previous one
            override fun onPageSelected(position: Int) {
                // While the back button sits at index 0, page i is child i + 1.
                val offset = if (getChildAt(0) is ImageView) 1 else 0
                val tvCurrent = getChildAt(position + offset) as TextView
                val tvLast = getChildAt(lastPosition + offset) as TextView


                // The two tabs trade sizes. For example, going from page 0 to page 2, tab 2 grows
                // from the regular size to the large size while tab 0 shrinks to the regular size.
                val ofCurrent = ValueAnimator.ofFloat(tvCurrent.textSize, tvLast.textSize).setDuration(160)
                ofCurrent.addUpdateListener {
                    tvCurrent.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float)
                }

                // Both colors are read before either animation starts. At the end, the new tab
                // takes the previous tab's color and a bold face, and the previous tab takes the
                // new tab's color and a normal face.
                val lastColor = tvCurrent.textColors.defaultColor
                val selectedColor = tvLast.textColors.defaultColor
                ofCurrent.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        tvCurrent.setTypeface(null, Typeface.BOLD)
                        tvCurrent.setTextColor(selectedColor)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })

                ofCurrent.start()


                ofCurrent.start()
                val ofLast = ValueAnimator.ofFloat(tvLast.textSize, tvCurrent.textSize).setDuration(160)
                ofLast.addUpdateListener {
                    tvLast.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float)
                }
                ofLast.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        tvLast.setTypeface(null, Typeface.NORMAL)
                        tvLast.setTextColor(lastColor)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
                ofLast.start()
                // Remembered so the next selection knows which tab to shrink.
                this.lastPosition = position

            }

        })
    }

    fun animateOut() {
        val tabCount = childCount
        // Fullscreen leaves the layout untouched and only fades each title to transparent.
        if (fullscreen) {
            repeat(tabCount) {
                val tv = getChildAt(it) as TextView?
                tv?.animate()?.alpha(0F)?.setDuration(duration)?.start()
            }
        } else {
            // Inserted at index 0. Its click notifies the listener and then restores the bar
            // through animateIn.
            val back = LayoutInflater.from(context).inflate(R.layout.layout_item_tab_title_back_btn, this, false) as ImageView
            if (!lightTheme) {
                back.setColorFilter(Color.WHITE)
            }
            back.setOnClickListener {
                onBackPressListener?.onBackPressed()
                animateIn()
            }
            addView(back, 0)



            // Goes over 1..tabCount because the back button shifted every tab up by one index,
            // so child i is page i - 1.
            for (i in 1..tabCount) {
                val tab = getChildAt(i) as TextView
                val position = i - 1
                // Only the current page's tab stays visible. The rest become GONE with alpha 0, so
                // animateIn can fade them back in.
                if (viewPager!!.currentItem == position) {
                    if (!lightTheme) {
                        // ArgbEvaluator interpolates each color channel separately, so the tint
                        // moves smoothly to white rather than through unrelated integer values.
                        val animate = ObjectAnimator.ofInt(tab, "textColor", tab.textColors.defaultColor, Color.WHITE).setDuration(duration)
                        animate.setEvaluator(ArgbEvaluator())
                        animate.start()
                    }
                } else {
                    tab.visibility = View.GONE
                    tab.alpha = 0F
                }
            }
        }
    }



    fun animateIn() {

        Logger.d("ViewPagerTitle", "animate in")
        // Removing the back icon first makes child indices equal page indices again for the loop
        // below.
        if (getChildAt(0) is ImageView) {
            Logger.d("ViewPagerTitle", "remove back icon")
            removeViewAt(0)
        }

        kotlin.repeat(childCount) {
            val tab = getChildAt(it) as TextView
            // Outside fullscreen, the selected tab was never hidden, so it is only re-tinted.
            // Every other tab is made visible and faded from alpha 0 to 1.
            if (viewPager?.currentItem == it && !fullscreen) {
                if (!lightTheme) {
                    Logger.d("ViewPagerTitle", "not light theme")
                    ObjectAnimator.ofInt(tab, "textColor", tab.textColors.defaultColor, Color.WHITE)
                            .setDuration(duration).apply {
                                setEvaluator(ArgbEvaluator())
                                start()
                            }
                } else {
                    Logger.d("ViewPagerTitle", "is light theme")
                }
            } else {
                Logger.d("ViewPagerTitle", "fade in")
                tab.visibility = View.VISIBLE
                tab.animate().alpha(1F).setDuration(duration).start()
            }
        }


    }


    /**
     * Implemented by the host to handle the back button. It is called before animateIn restores
     * the titles.
     */
    interface OnBackPressListener {
        fun onBackPressed()
    }
}
