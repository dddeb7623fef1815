/*
 * Hosts a theme packaged as a separate APK inside this launcher activity: onCreate reads the saved
 * launch intent, loads the theme's APK and, optionally after a line-by-line typing animation,
 * hands the activity's own intent to a DLProxyImpl that creates the theme. Once a proxy exists,
 * resources, assets, class loader and theme are taken from it, falling back to the host's own
 * while it is absent or returns null. Lifecycle, key, menu, touch and result callbacks are
 * forwarded to the plugin received through attach. A package receiver reloads home when the
 * theme's package is added again and passes other package changes to the theme's application list,
 * while a store query records whether newer themes with loadable previews exist.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import billing.BillingManager
import com.talvadex.dynamicload.DLPlugin
import com.talvadex.dynamicload.internal.DLIntent
import com.talvadex.dynamicload.internal.DLPluginManager
import com.talvadex.dynamicload.internal.DLProxyImpl
import com.ss.a2is.pro.hud.R
import com.ss.a2is.pro.hud.R.id
import com.ss.a2is.pro.hud.R.layout
import com.ss.a2is.pro.hud.R.string
import com.ss.a2is.pro.hud.R.style
import com.ss.berris.DialogFactory
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppUtils
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StorePrefs
import com.ss.berris.themes.PackageUtils
import com.ss.berris.themes.Theme
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ui.makeTransparent
import app.setup.RemoteConfigManager
import dimension.DimensionHelper
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.DefaultLauncher
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import kotlinx.android.synthetic.main.layout_home.initTextView
import license.LicenseManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * Subclasses inherit the whole load sequence; loadTheme is declared open so they can replace how
 * the proxy is created.
 */
abstract class BaseHomeActivity : AppCompatActivity(),
    DLProxyImpl.DLProxy,
    DialogFactory,
    IAnalysisBridge {

    /**
     * Analytics bridge entry point; reportTutorial builds names such as
     * Tutorials_setDefaultLauncher_start_home from its two arguments.
     */
    override fun report(event: String) {
        Analytics.report(this, event)
    }

    /**
     * Package of the theme APK taken from the saved launch intent; it is returned by
     * getTargetPackageName and compared against package broadcasts.
     */
    var pluginPackage: String? = null
        private set

    /**
     * Created in loadTheme and cleared when loading fails; while it is null the resource getters
     * below answer with the host's values.
     */
    private var proxy: DLProxyImpl? = null
    /**
     * Every forwarding callback uses a safe call on this, so callbacks arriving before attach, or
     * after a failed load, skip the plugin.
     */
    var plugin: DLPlugin? = null
        private set
    lateinit var configurations: InternalConfigs
    /**
     * Assigned at the start of initLauncher, so it exists even when no theme has been selected.
     */
    lateinit var preference: LauncherPrefs
    /**
     * Built before dimensionHelper, which receives it, and released in onDestroy.
     */
    lateinit var billingManager: BillingManager
    lateinit var dimensionHelper: DimensionHelper

    val logTag = "BaseHome"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        makeTransparent(this)

        // Zero animations suppress the window transition, including when restart relaunches this
        // activity.
        overridePendingTransition(0, 0)

        setContentView(layout.layout_home)

        DatabaseMigrator(this).init()

        billingManager = BillingManager(this)

        configurations = InternalConfigs(this)

        dimensionHelper = DimensionHelper(this, billingManager)

        LicenseManager.initialize(this)
        dimensionHelper.setup()

        // Read before loadTheme creates the proxy, so getResources still answers with the host's
        // boolean.
        val orientation = if (resources.getBoolean(R.bool.landscape)) "landscape" else "vertical"
        Logger.d(logTag, "onCreate. action == ${intent?.action}; orientation == $orientation; savedInstanceState == null? ${bundle == null}")

        if (isLaunchedByAction()) {
            Analytics.reportParam(this, "launch_from", "home", orientation)
            reportTutorial("setDefaultLauncher", "start_home")
        } else {
            Analytics.reportParam(this, "launch_from", "null", orientation)
        }

        // initLauncher may return early without a theme; the receiver is still registered below,
        // which keeps onDestroy's unregisterReceiver matched.
        initLauncher(bundle)

        registerPackageReceiver()
    }

    private fun initLauncher(bundle: Bundle?) {
        preference = LauncherPrefs(this)
        val launcher: DLIntent = preference.launchIntent
        pluginPackage = launcher.pluginPackage

        // An empty package means no theme is chosen: dismissing the dialog opens the terminal and
        // finishes this activity, and neither the sound pool nor a proxy is created.
        if (pluginPackage!!.isEmpty()) {
            AlertDialog
                    .Builder(
                            ContextThemeWrapper(
                                    this,
                                    style.Theme_AppCompat_Dialog
                            )
                    )
                    .setTitle(string.str_oops)
                    .setMessage(string.theme_not_selected)
                    .setPositiveButton(string.ok, null)
                    .show()
                    .setOnDismissListener { StoreFragment.launchTerminal(this, null, null); finish() }
            return
        }

        // The pool must exist before launchTheme because the typing animation calls playSound; the
        // sample loads asynchronously and its id arrives through the load listener.
        soundPool = createSoundPool()
        soundPool!!.load(this, R.raw.stdout, 1)

        val theme = Theme()
        theme.packageName = launcher.pluginPackage
        theme.className = launcher.pluginClass
        launchTheme(bundle, theme)
    }

    private fun launchTheme(bundle: Bundle?, theme: Theme) {
        val className = theme.className

        // restart sets this flag before relaunching; the new instance posts its own hashCode so
        // every other subscribed home instance finishes in onDestroyHomeEvent.
        val fromReload = HomeReload.isLoading()
        if (fromReload) {
            EventBus.getDefault().post(DestroyHomeEvent(hashCode()))
        }

        val fromAction = isLaunchedByAction()
        val isExtraScript = intent.hasExtra("extra.script")

        val script = intent.getStringExtra("extra.script")
        // Animation runs only on a plain start: a reload, a launch with any action, or a launch
        // carrying a script extra each load the theme at once.
        val shouldAnimate = !fromReload && !fromAction && !isExtraScript
        Logger.d(logTag, "script: $script")
        Logger.d(logTag, "should animate: $fromReload, $fromAction, $isExtraScript -> $shouldAnimate")

        Logger.d(logTag, intent.extras?.toString())

        // Written into the activity's own intent because loadTheme passes this same intent to the
        // proxy.
        intent.putExtra("extra.package", pluginPackage)
        intent.putExtra("extra.class", className)
        intent.putExtra("extra.should.animate", shouldAnimate)
        intent.putExtras(intent.extras ?: Bundle())

        // The APK is loaded before loadTheme, whether that runs now or after the animation
        // finishes.
        DLPluginManager.getInstance(this).loadApk(PackageUtils.getApkPath(pluginPackage!!, this))
        Logger.d(logTag, "initialize")

        if (shouldAnimate) {
            animateInit { loadTheme() }
        } else {
            loadTheme()
        }
    }

    private fun reportTutorial(action: String, state: String) {
        report("Tutorials_${action}_$state")
    }

    // Types the init text out line by line, pausing longer after some lines, then runs onDone.
    private fun animateInit(onDone: () -> Unit) {
        // When the remote flag is off, the theme loads immediately with no typing.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.isTutorialEnabled)) {
            val configs = if (AppUtils.isDebugBuild())
                NginxConfigs.getSampleConfig()
            else
                NginxConfigs.getNginxConfig()

            val lines = configs.split("\n")

            // Compared with i after it is incremented, i.e. the number of lines shown: after the
            // 10th, 30th and 57th line the next tick waits 240 ms instead of 40 ms.
            val showDetails = arrayOf(10, 30, 57)

            var i = 0
            val sb = StringBuilder()

            // Created on the thread running onCreate, so every tick runs on the main thread and
            // may update initTextView.
            val handler = Handler()

            val runnable = object : Runnable {
                override fun run() {
                    // For n lines there are n+1 ticks; the last one only calls onDone, so loading
                    // starts one delay after the final line appears.
                    if (i < lines.size) {
                        sb.append(lines[i++]).append("\n")
                        initTextView.text = sb.toString()
                        playSound()

                        handler.postDelayed(this, if (i in showDetails) 240L else 40L)
                    } else {
                        onDone()
                    }
                }
            }
            // The first line is shown synchronously; later lines follow through postDelayed.
            runnable.run()
        } else {
            onDone()
        }
    }

    /**
     * Any non-null action counts, so an intent re-sent by restart, which keeps its action, also
     * reads as launched by action.
     */
    private fun isLaunchedByAction(): Boolean {
        val action = intent?.action
        return action != null
    }

    /**
     * Request code whose successful result makes onActivityResult lock the device.
     */
    private val lockRequestCode = 1023

    open fun loadTheme() {
        Logger.d(logTag, "create theme")

        // The fresh proxy reads the package, class and animation extras that launchTheme put on
        // the intent.
        proxy = DLProxyImpl(this)
        val ok = proxy!!.onCreate(intent)
        // On failure the proxy is discarded so lookups return to the host; on success a query for
        // newer store themes starts.
        if (!ok) {
            showThemeLoadError()
        } else {
            checkForThemeUpdates()
        }
    }

    fun restart() {
        Logger.d(logTag, "restart")
        // The flag makes the next instance's launchTheme skip the animation and post
        // DestroyHomeEvent.
        HomeReload.setLoading()
        finish()
        // Relaunches with this activity's current intent, keeping its action and extras.
        startActivity(intent)
    }

    private val packageReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Package broadcasts carry data such as package:com.example.app; removing the scheme
            // leaves com.example.app.
            val s = intent.dataString
            val packageName = s.replace("package:", "")
            Logger.d(logTag, "$packageName installed")
            // Only adding the current theme's package reloads home; getIntent() is the activity's
            // intent, since intent here names the broadcast.
            if (intent.action == Intent.ACTION_PACKAGE_ADDED && packageName == pluginPackage) {
                Logger.d(logTag, "theme $packageName updated")
                startActivity(getIntent())
                finish()
            } else {
                // any other app: the theme's app list follows
                val apps = (plugin as? DefaultLauncher)?.pipeManager?.getBasePipeById(2) as? ApplicationPipe
                // The flag is true for ACTION_PACKAGE_ADDED and false for ACTION_PACKAGE_REMOVED,
                // which also lands here for the theme's own package; nothing happens unless the
                // plugin is a DefaultLauncher whose base pipe is an ApplicationPipe.
                apps?.onPackageChanged(packageName, intent.action == Intent.ACTION_PACKAGE_ADDED)
            }
        }
    }

    private fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // The package data scheme is needed for these actions to match, because their intents
        // carry package: URIs.
        intentFilter.addDataScheme("package")
        registerReceiver(packageReceiver, intentFilter)
    }

    /**
     * Set by the load-complete listener; it holds 0 until the stdout sample finishes loading.
     */
    private var soundId: Int = 0
    private var soundPool: SoundPool? = null

    private fun createSoundPool(): SoundPool {
        val pool: SoundPool

        // API 21 and later use the builder with media attributes, older releases the constructor
        // with the music stream; both allow 10 concurrent streams.
        if (Build.VERSION.SDK_INT >= 21) {
            pool = SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(
                            AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .build()
        } else {
            pool = SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }

        // The id recorded here, not load's return value, is what playSound uses.
        pool.setOnLoadCompleteListener { _, sampleId, _ ->
            soundId = sampleId
            Logger.d("SkullWidget", "sound load complete: $sampleId")
        }

        return pool
    }

    private fun playSound() {
        // Full volume on both channels, priority 1, no loop, normal rate; the pool must already
        // have been created by initLauncher.
        soundPool!!.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    private fun showThemeLoadError() {
        // Clearing proxy makes getAssets, getClassLoader, getResources and getTheme serve host
        // values for this dialog and afterwards.
        proxy = null
        AlertDialog
                .Builder(
                        ContextThemeWrapper(
                                this,
                                style.Theme_AppCompat_Dialog
                        )
                )
                .setTitle(string.str_oops)
                .setMessage(string.msg_load_theme_failed)
                .setPositiveButton(string.ok, null)
                .show()
                .setOnDismissListener { StoreFragment.launchTerminal(this, null, null); finish() }
    }

    /**
     * Receives the newest-first result of queryUpdatedThemes; failures and a null list change
     * nothing.
     */
    class ThemeFoundCallback(private val storePrefs: StorePrefs) : IFoundCallback {
        override fun found(list: List<ISObject>?) {
            list?.let {
                // Results are ordered by updatedAt descending, so only the first object's time is
                // stored; the next query then asks only for themes updated after it.
                var globalDate = true
                for (obj in it) {
                    if (globalDate) {
                        val date = obj.getDate("updatedAt")
                        storePrefs.lastUpdateTime = date.time
                        globalDate = false
                    }

                    // A theme counts as new only once its preview image actually loads; failed
                    // loads leave hasNewTheme untouched.
                    val preview = Theme(obj).preview
                    WrapImageLoader.getInstance().loadImage(preview, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onImageLoaded(bm: Bitmap) {
                            storePrefs.hasNewTheme = true
                        }

                        override fun onFailed() {
                        }
                    })
                }
            }
        }

        override fun onFailed() {
        }
    }

    private fun queryUpdatedThemes() {
        val storePrefs = StorePrefs(this)
        // shouldPreload gates the query; the lower bound is the newest time stored from the
        // previous result.
        if (storePrefs.shouldPreload()) {
            val date = Date(storePrefs.lastUpdateTime)
            SaasFactory.getQuery(this, "Theme").greaterThan("updatedAt", date).orderByDescending("updatedAt").find(ThemeFoundCallback(storePrefs))
        }
    }

    private fun checkForThemeUpdates() {
        queryUpdatedThemes()
    }

    override fun createDialog(title: Int, summary: Int, backgroundImage: Int, okBtn: Int, clickListener: DialogInterface.OnClickListener): DialogInterface {
        // Views of the custom layout are looked up only after show(), once the dialog's content
        // exists; each lookup is null-checked before use.
        val dialog = AlertDialog.Builder(ThemeWrapper(this, style.Dialog))
                .setView(layout.layout_idialog)
                .setPositiveButton(okBtn, clickListener)
                .show()
        val titleTV = dialog.findViewById<TextView>(id.idialog_title)
        if (titleTV != null) titleTV.setText(title)
        val summaryTV = dialog.findViewById<TextView>(id.idialog_content)
        if (summaryTV != null) summaryTV.setText(summary)
        val background = dialog.findViewById<ImageView>(id.idialog_image)
        if (background != null) background.setImageResource(backgroundImage)
        return dialog
    }

    override fun createDialogWithButtons(title: Int, summary: Int, okBtn: Int, listenerP: DialogInterface.OnClickListener, cancelBtn: Int, listenerN: DialogInterface.OnClickListener): DialogInterface {
        val dialog = AlertDialog.Builder(ThemeWrapper(this, style.Dialog))
                .setTitle(title)
                .setMessage(summary)
                .setPositiveButton(okBtn, listenerP)
                .setNegativeButton(cancelBtn, listenerN)
                .show()
        return dialog
    }

    override fun createDialogForView(view: View?): DialogInterface {
        val dialog = AlertDialog.Builder(ThemeWrapper(this, style.Dialog))
                .setView(view)
                .setPositiveButton(getBaseResources().getString(string.dismiss), null)
                .show()
        return dialog
    }

    override fun createDialogWithMessage(view: View?, positive: String, listener: DialogInterface.OnClickListener): DialogInterface {
        val dialog = AlertDialog.Builder(ThemeWrapper(this, style.Dialog))
                .setView(view)
                .setPositiveButton(positive, listener)
                .show()
        return dialog
    }

    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        // The only assignment of plugin; until it runs, every forwarding callback skips the
        // plugin.
        this.plugin = remoteActivity
    }

    override fun createDialogView(view: View): DialogInterface {
        // Unlike the other factory methods, this shows a plain translucent Dialog with no buttons.
        val dialog = Dialog(this, style.Dialog_Translucent)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun getAssets(): AssetManager {
        // Each getter prefers the proxy's value and falls back to the host's when the proxy is
        // missing or returns null, e.g. before loadTheme or after showThemeLoadError.
        if (proxy != null) {
            val result = proxy!!.assets
            if (result != null) {
                return result
            }
        }
        return super.getAssets()
    }

    override fun getClassLoader(): ClassLoader {
        if (proxy != null) {
            val result = proxy!!.classLoader
            if (result != null) {
                return result
            }
        }
        return super.getClassLoader()
    }

    override fun getResources(): Resources {
        if (proxy != null) {
            val result = proxy!!.resources
            if (result != null) {
                return result
            }
        }
        return super.getResources()
    }

    /**
     * Resources of the host app, bypassing the plugin's resources.
     */
    fun getBaseResources(): Resources {
        return super.getResources()
    }

    /**
     * return a remote packageName
     */
    override fun getTargetPackageName(): String? {
        return pluginPackage
    }

    /**
     * return a remote theme
     */
    override fun getTheme(): Resources.Theme? {
        if (proxy != null) {
            val result = proxy!!.theme
            if (result != null) {
                return result
            }
        }
        return super.getTheme()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The plugin and dimensionHelper both see every result before the host checks its own lock
        // request code.
        plugin?.onActivityResult(requestCode, resultCode, data)
        dimensionHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == lockRequestCode && resultCode == Activity.RESULT_OK) {
            val devicePolicy = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // lockNow only succeeds while this app is an active device administrator.
            devicePolicy.lockNow()
        }
    }

    override fun onBackPressed() {
        plugin?.onBackPressed()
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        plugin?.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The plugin is torn down before the host releases billing, the receiver and the sound
        // pool; soundPool is null when no theme was selected.
        plugin?.onDestroy()
        super.onDestroy()

        billingManager.destroy()
        unregisterReceiver(packageReceiver)
        soundPool?.release()
    }

    @Subscribe
    fun onDestroyHomeEvent(event: DestroyHomeEvent) {
        Logger.d("Home", "DestroyHomeEvent: [${hashCode()}], [${event.value}]")
        if (hashCode() != event.value) finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed: the plugin sees it, but super.onKeyDown is not called whatever
        // the plugin returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            plugin?.onKeyDown(keyCode, event)
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // the home key is consumed
        } else {
            // Other keys reach super only when there is no plugin or it does not return true.
            if (plugin?.onKeyDown(keyCode, event) != true) {
                return super.onKeyDown(keyCode, event)
            }
        }

        return true
    }

    override fun onNewIntent(intent: Intent) {
        plugin?.onNewIntent(intent)
        super.onNewIntent(intent)
        Logger.d(logTag, "onNewIntent: ${intent.extras?.toString()}")

        // restart finishes this instance; the script check below still runs against the current
        // plugin.
        if (intent.hasExtra("restart")) {
            restart()
        }
        if (intent.hasExtra("extra.script")) {
            val script = intent.getStringExtra("extra.script")
            plugin?.apply {
                // Scripts run only when the theme implements IScriptExecutor; otherwise they are
                // ignored here.
                if (this is IScriptExecutor) {
                    execute(script)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        plugin?.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The analytics pause is recorded before the plugin pauses; onResume keeps the same order.
        Analytics.onPause(this)
        plugin?.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        plugin?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        plugin?.onRestart()
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        plugin?.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        Analytics.onResume(this)
        plugin?.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        plugin?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        plugin?.onStart()
        super.onStart()
    }

    override fun onStop() {
        plugin?.onStop()
        super.onStop()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass result is ignored; the event counts as handled only when the plugin
        // returns true.
        super.onTouchEvent(event)
        return plugin?.onTouchEvent(event) ?: false
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        plugin?.onWindowAttributesChanged(params)
        super.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        plugin?.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }
}
