/*
 * Runs a first-use tutorial on top of the terminal launcher, plus a one-time rate prompt. onCreate
 * loads the stored step index from globalConfig and decides whether the tutorial is enabled.
 * startTutorial then runs the lambda at that index in steps. A step shows a spotlight or a dialog,
 * or passes straight on when its remote-config flag is off or it does not apply, and moves forward
 * by calling goToStep with globalConfig.nextTutorialStep(). Skip-all buttons, close listeners and
 * running past the last index all lead to onTutorialFinished, while onResume separately counts
 * resumes until a remote threshold is hit.
 */
package com.ss.arison.tutorial

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.arison.BaseTerminalLauncher
import com.ss.arison.R
import com.ss.berris.DialogFactory
import com.ss.berris.analytics.Analytics
import com.ss.berris.util.PurchaseChecker
import com.ss.berris.impl.Methods
import com.ss.common.Logger
import app.setup.RemoteConfigManager
import indi.shinado.piping.abstraction.InstantRunConfigHelper
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.console.base.DialogMessage
import indi.shinado.piping.utils.DisplayUtil
import indi.shinado.piping.utils.WebsiteUtil

abstract class BaseTutorialLauncher : BaseTerminalLauncher() {

    /**
     * Decided once in onCreate; when false, isFinished is true and startTutorial goes straight to
     * onTutorialFinished.
     */
    private var tutorialEnabled: Boolean = false
    /**
     * Index into steps: loaded from globalConfig in onCreate, changed by goToStep, and set to 100
     * on finish, which is past the last index.
     */
    private var currentStep: Int = 0

    /**
     * Resumes counted in this instance while showRateUs is true; the prompt fires only when the
     * count equals rateUsThreshold.
     */
    private var resumeCount: Int = 0

    /**
     * Spotlight animation length in milliseconds, shared by the result and keyboard spotlights.
     */
    private val animationDuration = 400.toLong()

    /**
     * Set in onCreate from configurations.isFirstTimeWith("rate_us"); gates the resume counting in
     * onResume.
     */
    private var showRateUs = false
    /**
     * Read once when the activity object is built. The count starts at 0 and is incremented before
     * the check, so a threshold of 0 or less is never reached.
     */
    private val rateUsThreshold = RemoteConfigManager().getInt(RemoteConfigManager.KEY_RATE_US_THRESHOLD)

    // Tutorial steps in order; the index is the stored tutorial step
    private val steps: Array<() -> Unit> = arrayOf(
        { showResultStep() },
        { showKeyboardStep() },
        { showSetDefaultLauncherStep() },
        { showEnableChatStep() },
        { showEnableNotificationStep() },
        { showAddToFolderStep() },
        { showRemoveFromFolderStep() },
        { showEnableContactsStep() },
        { showSetupInstantRun() }
    )

    private val handler: Handler = Handler()

    /**
     * Passes straight on when the folder-tips flag is off. Try it out opens a second guide dialog,
     * and the tutorial advances only when that dialog's Next is clicked; Skip all ends the
     * tutorial.
     */
    private fun showAddToFolderStep() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_FOLDER_TIPS)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }
        reportEvent("addToFolder", "show")
        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_add_to_folder), that.getString(R.string.content_dialog_add_to_folder))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(R.drawable.image_add_to_folder)
                .setPositiveButton(that.getString(R.string.try_it_out), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("addToFolder", "ok")
                        (that as DialogFactory).createDialog(R.string.guide_folder_title, R.string.guide_folder_desc, R.drawable.image_add_to_folder_with_code, R.string.next, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                goToStep(globalConfig.nextTutorialStep())
                            }
                        })
                    }
                })
                .setNegativeButton(that.getString(R.string.skip_all), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        skipTutorial("addToFolder")
                    }
                })
                .setOnCloseListener(createCloseListener("addToFolder"))

        showMessage(message)
    }

    /**
     * Has no remote flag, so it always shows when reached. It sets no close listener, so the only
     * way forward is Next, which dismisses the dialog and advances.
     */
    private fun showRemoveFromFolderStep() {
        reportEvent("removeFromFolder", "show")
        (that as DialogFactory).createDialog(R.string.guide_folder_title_remove, R.string.guide_folder_desc_remove, R.drawable.image_remove_from_folder, R.string.next, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                reportEvent("removeFromFolder", "ok")
                dialog.dismiss()
                goToStep(globalConfig.nextTutorialStep())
            }
        })
    }

    /**
     * Passes on when the chat flag is off. The positive button advances first and then opens an
     * extra dialog wired to DismissClickListener, which only closes itself.
     */
    private fun showEnableChatStep() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_CHAT)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }
        reportEvent("enableChat", "show")

        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_enable_chat), that.getString(R.string.content_dialog_enable_chat))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(R.drawable.image_enable_chat)
                .setPositiveButton(that.getString(R.string.cool), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("enableChat", "clicked")
                        goToStep(globalConfig.nextTutorialStep())
                        (that as DialogFactory).createDialog(R.string.opps, R.string.something_went_wrong_init_chat, R.drawable.image_enable_chat, R.string.ok, DismissClickListener)
                    }
                })
                .setNegativeButton(that.getString(R.string.skip_all), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        skipTutorial("enableChat")
                    }
                })
                .setOnCloseListener(createCloseListener("enableChat"))

        showMessage(message)
    }

    /**
     * Passes on when the feed flag is off. OK turns the feed on in globalConfig and advances, then
     * builds a follow-up dialog whose OK opens the system notification-listener settings. The next
     * step has already started by the time that dialog is built.
     */
    private fun showEnableNotificationStep() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_FEED)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }
        reportEvent("enableNotification", "show")
        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_enable_notification), that.getString(R.string.content_dialog_enable_notification))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(NotificationImageSnip())
                .setPositiveButton(that.getString(R.string.ok), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("enableNotification", "ok")
                        globalConfig.setFeedEnabled(true)
                        goToStep(globalConfig.nextTutorialStep())

                        val view = LayoutInflater.from(that).inflate(R.layout.layout_tutorial_dialog, null)

                        val title = view.findViewById<TextView>(R.id.idialog_title)
                        title.setText(R.string.title_dialog_enable_notification)

                        val message = view.findViewById<TextView>(R.id.idialog_content)
                        message.setText(that.getString(R.string.message_enable_notification_in_setting, that.getString(R.string.app_name)))

                        (that as DialogFactory).createDialogWithMessage(view, that.getString(R.string.ok), object : DialogInterface.OnClickListener {
                            override fun onClick(v: DialogInterface, which: Int) {
                                // Opens the system screen where notification access is granted;
                                // the dialog is dismissed after the activity is started.
                                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                                that.startActivity(intent)
                                v.dismiss()
                            }
                        })
                    }
                })
                .setNegativeButton(that.getString(R.string.skip_all), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        skipTutorial("enableNotification")
                    }
                })
                .setOnCloseListener(createCloseListener("enableNotification"))

        showMessage(message)
    }

    /**
     * Reached from every finish, including skip and close. It needs a non-empty link, a matching
     * language and a passing first-time check for "youtube_tutorial"; clicking OK opens the link.
     */
    private fun showYoutubeTutorial() {
        val link = RemoteConfigManager().getString(RemoteConfigManager.KEY_YOUTUBE_TUTORIAL_LINK)
        if (link.isEmpty()) return
        // The language is matched as a substring of this range: for a range of "en,fr" and
        // language "fr", contains returns true and the dialog can show.
        val range = RemoteConfigManager().getString(RemoteConfigManager.KEY_YOUTUBE_TUTORIAL_LANGUAGES)
        // An empty language list shows the tutorial to everyone
        if (range.isNotEmpty() && !range.contains(Methods.getLang())) return

        if (globalConfig.isFirstTimeUsing("youtube_tutorial")) {
            reportEvent("ytb", "show")
            (that as DialogFactory).createDialog(R.string.watch_tutorial, R.string.watch_tutorial_desc, R.drawable.banner_youtube, R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    reportEvent("ytb", "click")
                    WebsiteUtil.start(that, link)
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Shows the dialog view as an overlay wired to CloseViewCallback, so closing the overlay runs
     * the message's close listener. The title bar is added only when a hint icon is set. A button
     * is hidden when its text is null; when it is shown, its listener dismisses the overlay before
     * running the message's own listener.
     */
    private fun setupDialogButtons(view: View, message: DialogMessage) {
        val overlay = displayOverlay(view, null, 300, WindowManager.LayoutParams.WRAP_CONTENT, CloseViewCallback(message))
        if (message.hint_icon != 0) overlay.addTitleBar(message.hint_icon, message.hint_message)


        val btnNegative = view.findViewById<TextView>(R.id.btn_negative)
        if (message.btnNegative != null) {
            btnNegative.visibility = View.VISIBLE
            btnNegative.text = message.btnNegative
            btnNegative.setOnClickListener(NegativeButtonListener(overlay, message))
        } else btnNegative.visibility = View.GONE

        val btnPositive = view.findViewById<TextView>(R.id.btn_positive)
        if (message.btnPositive != null) {
            btnPositive.visibility = View.VISIBLE
            btnPositive.text = message.btnPositive
            btnPositive.setOnClickListener(PositiveButtonListener(overlay, message))
        } else btnPositive.visibility = View.GONE
    }

    /**
     * Builds the overlay body for a DialogMessage. A non-zero image resource wins over a snip.
     * With image 0, the snip's layout is inflated and passed to its setup. With neither, the image
     * slot stays empty.
     */
    private fun showDialog(message: DialogMessage) {
        val view = LayoutInflater.from(that).inflate(R.layout.layout_dialog_window, null)

        val img: ViewGroup = view.findViewById(R.id.dialog_image_place_holder)
        // Removes any children the layout declares in the placeholder before the message's image
        // is added.
        img.removeAllViews()

        val imageView: View?

        if (message.image == 0) {
            if (message.snip != null) {
                imageView = LayoutInflater.from(that).inflate(message.snip.layout, img, false)
                message.snip.setup(imageView)
                img.addView(imageView)
            }
        } else {
            imageView = LayoutInflater.from(that).inflate(R.layout.simple_dialog_image, img, false) as ImageView
            imageView.setImageResource(message.image)
            img.addView(imageView)
        }


        val textView = view.findViewById<TextView>(R.id.dialog_title)
        textView.text = message.title

        val messageView = view.findViewById<TextView>(R.id.dialog_message)
        messageView.text = message.content

        setupDialogButtons(view, message)
    }


    /**
     * Builds the analytics event name as T3_<cat>_<tag>: ("addToFolder", "ok") gives
     * T3_addToFolder_ok, and ("finished", "") gives T3_finished_.
     */
    private fun reportEvent(cat: String, tag: String) {
        (that as IAnalysisBridge).report("T3_${cat}_$tag")
    }

    // True when more than one activity handles the start action
    private fun hasSeveralStartActivities(): Boolean {
        val intent = Intent("com.ss.aris.start")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val sc: List<ResolveInfo>? = that.packageManager.queryIntentActivities(intent, 0)
        // A null or empty query result counts as not several.
        if (sc == null || sc.isEmpty()) return false
        return sc.size > 1
    }

    /**
     * Closing a dialog that carries this listener ends the whole tutorial, then reports
     * <tag>_close.
     */
    private fun createCloseListener(tag: String) = object : DialogMessage.OnCloseListener {
        override fun onDismiss() {
            onTutorialFinished()
            reportEvent(tag, "close")
        }

    }

    /**
     * With the default usesOverlayDialog, messages go through showDialog; a subclass returning
     * false hands them to displayView.display instead.
     */
    private fun showMessage(message: DialogMessage) {
        if (usesOverlayDialog()) showDialog(message)
        else
            displayView.display(message)
    }

    /**
     * Marks the tutorial skipped in globalConfig, reports <tag>_skip and runs the finish path, so
     * the remaining steps are not shown.
     */
    private fun skipTutorial(tag: String) {
        globalConfig.skipTutorial()
        reportEvent(tag, "skip")
        onTutorialFinished()
    }

    /**
     * Resolves the activity that handles the HOME intent by default and compares its package with
     * this app's package.
     */
    private fun isDefaultHome(): Boolean {
        val pm = that.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val currentHomePackage = resolveInfo.activityInfo.packageName
        Logger.d("HOME_INTENT_PKG", currentHomePackage)
        return that.packageName == currentHomePackage
    }

    /**
     * Passes on when the home-tips flag is off or this app is already the default home. There is
     * no skip button. Go asks PurchaseChecker for the default-launcher request and advances at
     * once, without waiting for the user's choice.
     */
    private fun showSetDefaultLauncherStep() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_HOME_TIPS)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }
        if (isDefaultHome()) {
            reportEvent("setDefaultLauncher", "already_home")
            goToStep(globalConfig.nextTutorialStep())
            return
        }
        reportEvent("setDefaultLauncher", "show")
        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_set_default_launcher), that.getString(R.string.content_dialog_set_default_launcher))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(SetHomeImageSnip())
                .setPositiveButton(that.getString(R.string.go), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("setDefaultLauncher", "ok")
                        val checker = PurchaseChecker(that)
                        checker.requestDefaultLauncher()
                        goToStep(globalConfig.nextTutorialStep())
                    }
                })
                .setOnCloseListener(createCloseListener("setDefaultLauncher"))

        showMessage(message)
    }

    /**
     * Subclasses can return false to keep the tutorial off; it is read in onCreate.
     */
    open fun shouldShowTutorial(): Boolean {
        return true
    }

    /**
     * Chooses which of the two enabling rules onCreate applies.
     */
    open fun isTutorialSettingEnabled() = RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_TUTORIAL_SETTING)

    /**
     * Stores the index and runs that step. Any index at or past the end, such as 9 with the nine
     * steps here, finishes the tutorial instead.
     */
    private fun goToStep(step: Int) {
        currentStep = step
        if (currentStep < steps.size) steps[currentStep]()
        else onTutorialFinished()
    }

    /**
     * Passes on when the contact-tips flag is off. OK starts the permission request and advances
     * right away; the grant is handled later in the permission callback.
     */
    private fun showEnableContactsStep() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_CONTACT_TIPS)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }

        reportEvent("enableContact", "show")
        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_enable_contacts), that.getString(R.string.content_dialog_enable_contacts))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(R.drawable.image_enable_contact)
                .setPositiveButton(that.getString(R.string.ok), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("enableContact", "ok")
                        requestContactPermissions()
                        goToStep(globalConfig.nextTutorialStep())
                    }
                })
                .setNegativeButton(that.getString(R.string.skip_all), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        skipTutorial("enableContact")
                    }
                })
                .setOnCloseListener(createCloseListener("enableContact"))

        showMessage(message)
    }

    /**
     * Last entry in steps. OK starts InstantRunConfigHelper and advances; when the returned step
     * is past the end, goToStep finishes the tutorial.
     */
    private fun showSetupInstantRun() {
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_ENABLE_INSTANT_RUN)) {
            goToStep(globalConfig.nextTutorialStep())
            return
        }

        reportEvent("setupInstantRun", "show")
        val message = DialogMessage.getInstance(that.getString(R.string.title_dialog_set_up_instant_run), that.getString(R.string.content_dialog_set_up_instant_run))
                .setHint(R.drawable.ic_p_info, that.getString(R.string.tutorial))
                .setImage(R.drawable.image_setup_instant_run)
                .setPositiveButton(that.getString(R.string.ok), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportEvent("setupInstantRun", "ok")
                        InstantRunConfigHelper.start(that, null)
                        goToStep(globalConfig.nextTutorialStep())
                    }
                })
                .setOnCloseListener(createCloseListener("setupInstantRun"))

        showMessage(message)
    }

    /**
     * Asks for contact read, contact write and call permissions in one request. Only a grant has
     * an effect: contacts are enabled in configurations and refreshed. A denial is only logged.
     */
    private fun requestContactPermissions() {
        requestPermission(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE),
                object : PermissionCallback {
                    override fun onPermissionResult(permissionGranted: Boolean, firstTime: Boolean) {
                        com.ss.aris.open.util.Logger.d("DefaultLauncher", "permissionGranted? $permissionGranted")
                        if (permissionGranted) {
                            configurations.setContactsEnabled(true)
                            refreshContacts()
                        }
                    }
                })
    }

    /**
     * Shared end point for running past the last step, skipping and closing. Setting currentStep
     * to 100, past every index, makes isFinished true.
     */
    open fun onTutorialFinished() {
        log("tutorial finished")

        reportEvent("finished", "")

        showYoutubeTutorial()
        currentStep = 100

    }

    /**
     * True when the tutorial was never enabled or the step index has moved past the last step.
     */
    fun isFinished(): Boolean {
        return !tutorialEnabled || currentStep >= steps.size
    }

    /**
     * Points the spotlight at the keyboard toggle. When defaultInputMethod is 0, the target is the
     * bottom-right corner, inset by 24dp. For example, on a 1080x1920 screen at density 3, p24 is
     * 72, giving (1008, 1848). Otherwise the target is (540, 768), the centre horizontally and
     * 1/2.5 of the height.
     */
    fun showKeyboardStep() {
        reportEvent("basic", "show_keyboard")
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val point1x: Float
        val point2y: Float
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val p24 = DisplayUtil.dip2px(that, 24f).toFloat()

        val builder: SimpleTarget.Builder
        if (defaultInputMethod == 0) {
            point1x = width - p24
            point2y = height - p24
            builder = SimpleTarget.Builder(this).setPoint(point1x, point2y)
                    .setShape(Circle(p24))
                    .setTitle(getString(R.string.tutorial_keyboard_go_title))
                    .setDescription(getString(R.string.tutorial_keyboard_go_content))
        } else {
            point1x = width / 2f
            point2y = height / 2.5f
            // A zero-radius circle leaves nothing highlighted, so only the title and the
            // system-keyboard description are shown.
            builder = SimpleTarget.Builder(this).setPoint(point1x, point2y)
                    .setShape(Circle(0f))
                    .setTitle(getString(R.string.tutorial_keyboard_go_title))
                    .setDescription(getString(R.string.tutorial_keyboard_go_content_system))
        }


        val target = builder.build()

        // Touching outside closes the spotlight too, and onEnded then advances, so every way of
        // dismissing it moves to the next step.
        Spotlight.with(that)
                .setOverlayColor(R.color.background)
                .setDuration(animationDuration)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(*arrayOf(target))
                .setClosedOnTouchedOutside(true)
                .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                    override fun onStarted() {

                    }

                    override fun onEnded() {


                        goToStep(globalConfig.nextTutorialStep())
                    }

                }).start()
    }

    /**
     * Must run after onCreate, which sets currentStep and tutorialEnabled. It resumes at the
     * stored step; when the tutorial is disabled or past the end, it goes straight to
     * onTutorialFinished, which still offers the video.
     */
    fun startTutorial() {
        log("start tutorial")
        if (tutorialEnabled && currentStep < steps.size) {
            steps[currentStep]()
        } else {
            onTutorialFinished()
        }
    }

    /**
     * Spotlights the view from findSelectionsView with a circle whose radius is that view's width.
     * When no view is found, nothing is shown and this step does not call goToStep.
     */
    open fun showResultStep() {
        reportEvent("basic", "show_result")
        val view = findSelectionsView()
        view?.let {
            val width = view.width.toFloat()

            val target = SimpleTarget.Builder(this)
                    .setPoint(view)
                    .setShape(Circle(width))
                    .setTitle(getString(R.string.tutorial_result_title))
                    .setDescription(getString(R.string.tutorial_result_content))
                    .build()

            Spotlight.with(that)
                    .setOverlayColor(R.color.background)
                    .setDuration(animationDuration)
                    .setAnimation(DecelerateInterpolator(2f))
                    .setTargets(*arrayOf(target))
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                        override fun onStarted() {
                        }

                        override fun onEnded() {
                            goToStep(globalConfig.nextTutorialStep())
                        }
                    })
                    .start()
        }

    }

    /**
     * Default true routes tutorial messages through showDialog.
     */
    open fun usesOverlayDialog() = true

    /**
     * Looks up the view tagged "selections" under the content root. Returns its first child when
     * it has one, the container itself when it has none, and null when no such view exists.
     */
    open fun findSelectionsView(): View? {
        val container: ViewGroup? = findViewById<View>(android.R.id.content).findViewWithTag("selections")
        container?.run {
            return getChildAt(0) ?: container
        }
        return container
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once per creation; clearing the stored flag in onResume does not change this copy.
        showRateUs = configurations.isFirstTimeWith("rate_us")

        val showTutorial = shouldShowTutorial()
        currentStep = globalConfig.tutorialStep()
        // When several activities answer the start action, the tutorial is disabled.
        val isLaunchActivity = hasSeveralStartActivities()

        val tutorialSettingEnabled = isTutorialSettingEnabled()
        // With the setting on, the tutorial runs on the first spotlight use or while the stored
        // step is below 7, before the contacts step. With it off, it runs only while the step is
        // below 2, before the default-launcher step. For example, stored step 5 is enabled with
        // the setting on but disabled with it off.
        tutorialEnabled = showTutorial && !isLaunchActivity && (
                (tutorialSettingEnabled && (configurations.isFirstTimeUsing("tutorial_with_spotlight") || currentStep < 7)) || (!tutorialSettingEnabled && currentStep < 2))

        log("turorial->$currentStep, $showTutorial, $isLaunchActivity, $tutorialSettingEnabled -> $tutorialEnabled")
    }

    override fun onResume() {
        super.onResume()

        // With a threshold of 3, the prompt appears on the third resume. After that, the count is
        // past the threshold, so the equality check does not fire again in this instance.
        if (showRateUs) {
            resumeCount++

            if (resumeCount == rateUsThreshold) {
                Analytics.logEvent(that, "RateUs", "show")
                configurations.clearFirstTimeWith("rate_us")
                val view = LayoutInflater.from(that).inflate(R.layout.layout_rate_us, null)

                // Remote style 0 shows the prompt through displayView; any other value uses an
                // overlay. Either result is what the two buttons dismiss.
                val overlay = if (RemoteConfigManager().getInt(RemoteConfigManager.KEY_RATE_US_STYLE) == 0)
                    displayView(view, null, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,  RateUsViewCallback())
                else
                    displayOverlay(view, null, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, RateUsOverlayCallback())

                // Perfect opens this package's store listing and then dismisses the prompt.
                view.findViewById<View>(R.id.perfect).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Analytics.logEvent(that, "RateUs", "perfect")
                        WebsiteUtil.start(that, "https://play.google.com/store/apps/details?id=${that.packageName}")
                        overlay.dismiss()
                    }
                })

                // Bad starts a feedback email and then dismisses the prompt.
                view.findViewById<View>(R.id.bad).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Analytics.logEvent(that, "RateUs", "bad")
                        WebsiteUtil.sendEmail(that, "feedback@mail.example", "Aris feedback", "")
                        overlay.dismiss()
                    }
                })
            }
        }

    }
}
