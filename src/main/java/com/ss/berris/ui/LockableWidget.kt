/*
 * Gates a widget behind an unlock check and a lock overlay. onCreate decides whether the widget
 * starts unlocked and registers it for EventBus events. getView asks the subclass for its view and
 * hides the lock area inside it. While the widget is still locked, it schedules a delayed re-check
 * that fades the lock area in, plays an error sound and routes clicks to requestPremium. A
 * premium-change event, or a login whose user has enough points, hides the lock area. The ready
 * flag is cleared on pause and by finishInitialLoad, and refresh runs only when hide or resume
 * sets it back from false to true.
 */
package com.ss.berris.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import billing.BillingEvents
import com.ss.a2is.pro.hud.R
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.views.BoundaryView
import com.ss.berris.LoadingCallback
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.util.PurchaseChecker
import com.ss.common.Logger
import app.setup.RemoteConfigManager
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import dimension.DimensionHelper

abstract class LockableWidget : ArisWidget() {

    /**
     * The load-complete listener in createSoundPool fills this in, so it stays 0 until the error
     * sample has finished loading.
     */
    private var soundId: Int = 0
    private var unlocked: Boolean = false
    private var lockView: View? = null
    private var wasPaused = false
    /**
     * Stays true until animateReveal calls finishInitialLoad, and canShow treats the widget as
     * showable while it is true.
     */
    private var pendingLock = true
    protected var ready = true
        private set

    lateinit var preference: BerrisPrefs

    private var soundPool: SoundPool? = null

    /**
     * Red until onCreate takes the DeviceConsole text colour or setTextColor replaces it.
     */
    private var textColor = Color.RED

    /**
     * Every lock method returns early when this lookup finds nothing, so a layout without the lock
     * area simply never shows a lock.
     */
    protected fun getLockArea(view: View): View? {
        return view.findViewById(R.id.view_lock_area)
    }

    private var userManager: UserManager? = null

    /**
     * This force-unwraps userManager, so reading it before onCreate throws.
     */
    private val currentUser: UserInfo?
        get() = userManager!!.user

    protected abstract fun createView(parent: ViewGroup, clickCallBack: String): View

    protected abstract fun refresh()

    open fun setTextColor(@ColorInt color: Int) {
        textColor = color
        // Goes through lockTextColor so subclasses overriding it control the colour actually drawn.
        applyTextColor(lockTextColor)
    }

    /**
     * Inside the lock area, both the boundary and text children are used without a null check, so
     * any layout with a lock area must contain both.
     */
    private fun applyTextColor(@ColorInt color: Int) {
        if (lockView == null) return

        val boundaryView = lockView!!.findViewById<BoundaryView>(R.id.boundary)
        boundaryView.setBoundaryColor(color)

        val mainTextView = lockView!!.findViewById<TextView>(android.support.v4.R.id.text)
        mainTextView.setTextColor(color)
    }

    /**
     * Clearing the old animation first makes a second call replace the blink instead of stacking
     * it. Each fade from alpha 1 to 0 lasts 400 ms and then reverses forever, so one full blink
     * takes 800 ms.
     */
    private fun showMessage(@StringRes msg: Int) {

        if (lockView == null) return

        val mainTextView = lockView!!.findViewById<TextView>(android.support.v4.R.id.text)
        mainTextView.setText(msg)
        mainTextView.clearAnimation()
        val animation = AlphaAnimation(1f, 0f) // Change alpha from fully visible to invisible
        animation.repeatCount = Animation.INFINITE // Repeat animation infinitely
        animation.repeatMode = Animation.REVERSE // Reverse animation at the end so the text fades back in
        animation.duration = 400

        // Factor 3 keeps the text mostly visible early in each fade, then drops it quickly.
        animation.interpolator = AccelerateInterpolator(3f)
        mainTextView.startAnimation(animation)
    }

    protected val isUnlocked: Boolean
        get() = unlocked

    protected fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    /**
     * Unlocks only when the preference enables this route and PurchaseChecker reports 1, and it
     * logs a billing event on every such success.
     */
    private fun isWidgetSetAsDefault(): Boolean {
        val Z = preference.isUnlockWidgetIfDefaultLauncherSet()

        if (!Z) {
            return false
        }

        val unlocked = PurchaseChecker(context).check() == 1
        if (unlocked) {
            BillingEvents.log(context, "widget", "set_default_activated")
        }

        return unlocked
    }

    /**
     * Preferences must exist before the unlock check reads them, and the text colour is taken
     * before super.onCreate. The sound loads asynchronously, so soundId arrives later through the
     * listener.
     */
    override fun onCreate(context: Context, console: Console) {
        preference = BerrisPrefs(context)
        userManager = UserManager(context)

        soundPool = createSoundPool()
        soundPool!!.load(context, R.raw.error, 1)

        if (console is DeviceConsole) {
            textColor = console.textColor
        }

        super.onCreate(context, console)

        // Short-circuit evaluation means the purchase check and its billing log run only when full
        // access is absent and the lock is enabled.
        unlocked = preference.hasFullAccess() || !DimensionHelper.isLockEnabled() || isWidgetSetAsDefault()

        // Without this registration the @Subscribe handlers never fire, and onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ready = false
        EventBus.getDefault().unregister(this)
        soundPool?.release()
    }

    override fun onPause() {
        super.onPause()
        logMessage("pause")
        markNotReady()
    }

    open fun markNotReady() {
        this.ready = false
    }

    /**
     * Only a gain of premium acts here, and losing premium does not relock the widget.
     */
    @Subscribe
    fun onPremiumChanged(event: PremiumChangeEvent) {
        logMessage("onPremiumChanged: " + event.isPremium)
        if (event.isPremium) {
            unlocked = true
            hide()
        }
    }

    override fun onResume() {
        super.onResume()
        logMessage("resume: $wasPaused, ${canShow()}")
        // wasPaused is set only by a non-animated enter, so after an animated enter resume never
        // refreshes.
        if (wasPaused && canShow() && !ready) {
            ready = true
            refresh()
        }
    }

    /**
     * Handler() binds to the calling thread's looper. With the default delay, the unlock state is
     * recomputed 5000 ms after getView, and the lock is revealed only if the widget is still
     * locked.
     */
    private fun scheduleUpdate() {
        Handler().postDelayed({
            unlocked = preference.hasFullAccess() || !DimensionHelper.isLockEnabled() || isWidgetSetAsDefault()
            if (!isUnlocked) {
                animateReveal()
                playSound()
            }
        }, delay)
    }

    /**
     * Subclasses can override this to shorten or lengthen the wait before the lock appears.
     */
    open val delay: Long
        get() = 5000

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        //unlock once the logged-in user has enough points
        event.user?.run {
            // Example: if 100 points are needed and the user has 80, a still-locked widget shows
            // access denied. A user with 120 points makes it hide.
            val needed = RemoteConfigManager().getInt(RemoteConfigManager.CLOUD_ACCESS_POINTS)
            if (this.getPoints(context) >= needed || isUnlocked) {
                hide()
            } else {
                showMessage(R.string.access_denied)
            }
        }
    }

    override fun getView(parent: ViewGroup, clickCallback: String): View {
        val view = createView(parent, clickCallback)
        lockView = getLockArea(view)

        // The lock starts hidden, so an unlocked widget never shows it.
        lockView?.visibility = View.GONE

        if (!isUnlocked) {
            scheduleUpdate()
        }

        return view
    }

    open fun canShow(): Boolean {
        return isUnlocked || pendingLock
    }

    /**
     * Hiding only refreshes when the widget was not ready, which is the state finishInitialLoad
     * leaves behind after a reveal.
     */
    protected open fun hide() {
        lockView?.visibility = View.GONE
        if (!ready) {
            ready = true
            refresh()
        }
    }

    /**
     * After this, canShow depends only on the unlock state. Marking the widget not ready lets a
     * later hide trigger refresh.
     */
    protected open fun finishInitialLoad() {
        pendingLock = false
        markNotReady()
    }

    /**
     * When remote config requires auth and nobody is logged in, this opens login instead.
     * Otherwise it reports to the host context, and only if that context is a LoadingCallback.
     */
    protected fun requestPremium() {
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.CLOUD_AUTH_REQUIRED)) {
            if (currentUser == null) {
                openLogin()
                return
            }

        }
        val context = this.context
        if (context !is LoadingCallback) {
            return
        }

        context.onLoadResult(true, "widget")
    }

    private fun openLogin() {
        LoginActivity.start(context, false)
    }

    open val lockTextColor: Int
        @ColorInt get() = textColor

    protected fun logMessage(msg: String) {
        Logger.d("Widget", msg)
    }

    override fun enter(then: () -> Unit, animate: Boolean) {
        if (animate) {
            animateEnter(then)
        } else {
            markWasPaused()
            enterInstantly(then)
        }
    }

    protected fun markWasPaused() {
        this.wasPaused = true
    }

    /**
     * The lock is made visible at alpha 0 and faded to 1 over 300 ms, and the message is chosen
     * only when the fade ends. finishInitialLoad runs immediately and does not wait for the fade.
     */
    private fun animateReveal() {
        if (lockView == null) return

        lockView!!.alpha = 0f
        lockView!!.visibility = View.VISIBLE

        applyTextColor(lockTextColor)
        lockView!!.animate().alpha(1f).setDuration(300).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (currentUser == null) {
                    showMessage(R.string.unauthorized)
                } else {
                    showMessage(R.string.access_denied)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }).start()

        lockView?.setOnClickListener { requestPremium() }

        finishInitialLoad()
    }

    private fun playSound() {
        // Plays at full volume on both channels, priority 1, with no loop and normal rate.
        soundPool!!.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    /**
     * On API 21 and above the pool uses media usage with 4 streams; older devices use the music
     * stream with 5 streams.
     */
    private fun createSoundPool(): SoundPool {
        val soundPool: SoundPool

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val a = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()

            soundPool = SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(a)
                    .build()
        } else {
            soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 1)
        }

        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundId = sampleId
            Logger.d("SkullWidget", "sound load complete: $sampleId")
        }
        return soundPool
    }

    abstract fun animateEnter(then: () -> Unit)

    abstract fun enterInstantly(then: () -> Unit)

}
