/*
 * Shows a full-screen menu of home-screen settings and runs the action of the entry the user taps.
 * onCreate reads the premium state and points, sets up billing, fills the list after a short delay
 * and animates the screen in; every way out goes through exitWithAnimation or finish. Locked
 * entries open the billing dialog instead of running their action. The wallpaper path runs
 * permission request, then image picker, then onActivityResult, then the picker callback, or goes
 * to a color picker. The shortcut path runs a chooser dialog, then the provider's configure
 * screen, then onActivityResult and a broadcast. EventBus is registered from onCreate to
 * onDestroy, so premium, points and wallpaper events can unlock entries or close the screen.
 */
package com.ss.berris.configs

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import billing.BillingManager
import billing.BillingManager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.talvadex.dynamicload.DLPlugin
import com.ss.a2is.pro.hud.R
import com.ss.arison.configs.SettingsIntentFactory
import com.ss.arison.configs.WallpaperEvent
import com.ss.berris.analytics.Analytics
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.profile.reward.RewardItem2
import com.ss.berris.home.LauncherPrefs
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.store.StoreFragment
import com.ss.common.ui.ActivityUtils
import com.ss.common.ui.BaseActivity
import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeConfigActivity : BaseActivity() {

    /**
     * Used as the analytics category for every event this screen logs.
     */
    val configTag = "HomeConfig2"

    lateinit var imagePicker: com.kbeanie.multipicker.api.ImagePicker
    lateinit var billingManager: BillingManager
    lateinit var bPref: BerrisPrefs

    /**
     * Plugin package of the launcher's current launch intent; it is the key for stored wallpaper
     * values and is passed to the store.
     */
    lateinit var currentPkg: String

    /**
     * Lets onActivityResult tell the shortcut configure result apart from the image picker result.
     */
    private val widgetRequestCode = 200

    /**
     * Read once from prefs in onCreate; together with isPremium it decides whether the wallpaper
     * entry starts locked.
     */
    var points: Int = 0
        private set
    /**
     * Set first in readIntentExtras and later by updateLockedState from EventBus events.
     */
    private var premium: Boolean = false
    val isPremium: Boolean
        get() = premium

    private val permissionRequestCode = 1203
    /**
     * Shared by the entrance animation, the exit animation and the delay before finish, so finish
     * happens as the exit animations end.
     */
    private val animDuration = 240L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)

        ActivityUtils.setup(this)
        // Must stay paired with the unregister in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getDefault().register(this)

        Analytics.log(this, configTag, "display")

        bPref = BerrisPrefs(this)
        points = bPref.points
        // Must run after bPref is assigned, because it calls hasFullAccess, and before any click,
        // because it assigns billingManager.
        readIntentExtras()

        currentPkg = LauncherPrefs(this).launchIntent.pluginPackage

        // Created once here; pickImage installs a fresh callback on it each time.
        imagePicker = com.kbeanie.multipicker.api.ImagePicker(this).apply {
            shouldGenerateMetadata(false)
            shouldGenerateThumbnails(false)
        }

        findViewById<View>(R.id.btn_close).setOnClickListener { exitWithAnimation() }

        setupRecyclerView()
        // Also triggers populateItems, so the list fills in as the fade-in runs.
        animateEntrance()
    }

    /**
     * Targets the exact activity picked in the shortcut dialog; its result returns under
     * widgetRequestCode.
     */
    private fun launchWidgetConfigure(activityInfo: ResolveInfo) {
        val componentName = ComponentName(activityInfo.activityInfo.packageName, activityInfo.activityInfo.name)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        intent.component = componentName
        startActivityForResult(intent, widgetRequestCode)
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = ConfigItemAnimator()
        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val item = adapter.getItem(position) as HomeConfig
                // For example, a locked wallpaper entry opens the billing dialog, while an
                // unlocked one runs showWallpaperDialog.
                if (item.locked) {
                    Analytics.log(this@HomeConfigActivity, configTag, "goPremium")
                    BillingManager2(this@HomeConfigActivity, billingManager as IBillManager, "Wallpaper").show()
                } else {
                    item.action.run()
                }
            }
        })
    }

    /**
     * Touches only index 1, which populateItems fills with the wallpaper entry. The itemCount
     * check covers the 100 ms before the list is filled and the empty list after exit starts; in
     * those cases only the premium field changes.
     */
    private fun updateLockedState(premium: Boolean) {
        this.premium = premium
        if (adapter.itemCount > 1) {
            (adapter.data[1] as HomeConfig).locked = !premium
            adapter.notifyItemChanged(1)
        }
    }

    /**
     * True only if every bit of target is set in flag: flag 6 (0b110) with target 2 gives true,
     * and with target 10 (0b1010) gives false.
     */
    private fun hasFlag(flag: Int, target: Int): Boolean = flag and target == target

    @SuppressLint("WrongViewCast")
    private fun exitWithAnimation() {
        fun onDismissed() {
            overridePendingTransition(0, 0)
            finish()
        }

        // Emptying the list lets ConfigItemAnimator remove the entries while the root fades out.
        adapter.clear()

        findViewById<View>(R.id.root).animate()
                .alpha(0f)
                .setDuration(animDuration)
                .start()

        findViewById<ImageView>(R.id.btn_close).animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(animDuration)
                .setInterpolator(DecelerateInterpolator())
                .rotation(720f)
                .start()

        // overridePendingTransition(0, 0) in onDismissed suppresses the system transition, so the
        // fade is the only visible exit.
        Handler().postDelayed({
            onDismissed()
        }, animDuration)
    }

    @SuppressLint("WrongViewCast")
    private fun animateEntrance() {
        populateItems()

        val view = findViewById<View>(R.id.root)
        view.alpha = 0f
        view.animate()
                .alpha(1f)
                .setDuration(animDuration)
                .start()

        // The start state is the end state of exitWithAnimation, so the entrance plays it in
        // reverse; OvershootInterpolator adds a slight bounce past full size.
        findViewById<ImageView>(R.id.btn_close).apply {
            apply {
                scaleX = 0f
                scaleY = 0f
                alpha = 0f
                rotation = 720f
            }.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(animDuration)
                    .setInterpolator(OvershootInterpolator())
                    .rotation(0f)
                    .start()
        }
    }

    private fun readIntentExtras() {
        intent.getIntExtra("flag", 0).let {
            // Premium when the user has full access or the texture bit is absent; for example,
            // flag 0 gives hasFlag false, so premium is true.
            premium = bPref.hasFullAccess() || !hasFlag(it, SettingsIntentFactory.flagTexture)
        }

        billingManager = BillingManager(this)
        billingManager.setup(this)
    }

    private fun populateItems() {
        // Entries are added in this order: themes (0), wallpaper (1), shortcut, an optional config
        // entry, then restart. updateLockedState depends on index 1, and the adapter colors index
        // 0 blue.
        Handler().postDelayed({
            val flag = intent.getIntExtra("flag", 0)

            adapter.data.add(HomeConfig(R.drawable.ic_config_theme, R.string.config_themes, Runnable {
                Analytics.log(this, configTag, "store")
                // Closes this screen after handing off to the store with the current package and
                // the wallpaper extra.
                StoreFragment.launchTerminal(this, currentPkg, intent.getStringExtra("wallpaper"))
                finish()
            }))

            adapter.data.add(HomeConfig(R.drawable.ic_config_wallpaper, R.string.config_wallpaper, Runnable {
                Analytics.log(this, configTag, "wallpaper")
                showWallpaperDialog()
            }, !isPremium && points <= 20))

            adapter.data.add(HomeConfig(R.drawable.ic_config_shortcut, R.string.config_shortcut, Runnable {
                Analytics.log(this, configTag, "shortcut")
                showShortcutDialog()
            }))

            // The config entry appears only for a positive flag extra, which moves restart from
            // index 3 to 4.
            if (flag > 0) {
                adapter.data.add(HomeConfig(R.drawable.ic_settings, R.string.config, Runnable {
                    Analytics.log(this, configTag, "config")
                    openConfigScreen()
                }))
            }

            adapter.data.add(HomeConfig(R.drawable.ic_restart, R.string.restart, Runnable {
                Analytics.log(this, configTag, "restart")
                restartApp()
            }))

            // A single range notification after all the adds, so the item animator sees one batch
            // starting at position 0.
            adapter.notifyItemRangeInserted(0, adapter.data.size)
        }, 100)

    }

    val adapter = object : BaseQuickAdapter<HomeConfig, BaseViewHolder>(R.layout.layout_item_home_config) {

        override fun convert(helper: BaseViewHolder, item: HomeConfig) {
            helper.setVisible(R.id.home_config_locked, item.locked)
            helper.setImageResource(R.id.home_config_icon, item.icon)
            helper.setText(R.id.home_config_label, item.label)
            // The tag holds the bound position on the row view.
            helper.itemView.tag = helper.adapterPosition
            val color =
                    if (helper.adapterPosition == 0) resources.getColor(R.color.blue) else Color.WHITE
            helper.setTextColor(R.id.home_config_label, color)
            helper.getView<ImageView>(R.id.home_config_icon).setColorFilter(color)
            helper.addOnClickListener(-1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3111: result of the device image picker
        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            // Hands the result to the picker, which then calls the callback installed by
            // pickImage.
            imagePicker.submit(data)
        } else if (requestCode == widgetRequestCode) {
            // On success, the configured shortcut intent is rebroadcast with a custom action on
            // Android O and later, and with the legacy install-shortcut action before that; the
            // screen exits whatever the result.
            if (resultCode == RESULT_OK && data != null) {
                data.action =
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                            "com.ss.aris.create_shortcut"
                        else
                            ("com.android.launcher.action.INSTALL_SHORTCUT");
                this@HomeConfigActivity.sendBroadcast(data)
            }
            exitWithAnimation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // getOrNull turns an empty result array, as from a cancelled request, into false; index 0
        // is read and index 1 is write, the order used in requestStoragePermission.
        val readGranted = grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
        val writeGranted = grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED

        if (readGranted && writeGranted) {
            pickImage()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back runs the animated exit instead of the default immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPremiumChange(event: PremiumChangeEvent) {
        updateLockedState(event.isPremium)
    }

    @Subscribe
    fun onPointsRefreshed(event: RewardItem2) {
        // A RewardItem2 with at least 20 points unlocks the wallpaper entry and marks this screen
        // premium.
        if (event.points >= 20) {
            updateLockedState(true)
        }
    }

    private fun pickColor() {
        // Any stored value that does not parse as an integer, such as an image path saved by
        // pickImage, falls back to white.
        val previous =
                try {
                    Integer.parseInt(bPref.getWppValue(currentPkg))
                } catch (e: Exception) {
                    Color.WHITE
                }

        ColorPickerDialogBuilder.with(this)
                .initialColor(previous)
                .setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
                    bPref.setWppValue(currentPkg, selectedColor.toString())
                    EventBus.getDefault().post(WallpaperEvent(selectedColor.toString()))
                    dialog.dismiss()
                    finish()
                }
                .build()
                .show()

    }

    @Subscribe
    fun onWallpaperSetEvent(event: WallpaperEvent) {
        finish()
    }

    private fun pickImage() {
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onError(message: String?) {}

            override fun onImagesChosen(list: List<ChosenImage>?) {
                if (list == null || list.isEmpty()) return
                var path = list[0].originalPath
                if (!path.isNullOrEmpty()) {
                    if (!path.contains("://")) path = "file://$path"
                    bPref.setWppValue(currentPkg, path)
                    EventBus.getDefault().post(WallpaperEvent(path))
                    finish()
                }
            }
        })
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.pickImage()
    }

    private fun showShortcutDialog() {

        val pickIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        // Lists the activities that answer ACTION_CREATE_SHORTCUT; with none, no dialog is shown.
        val apps = packageManager.queryIntentActivities(pickIntent, 0)

        if (apps == null || apps.isEmpty()) return

        AlertDialog.Builder(this)
                .setTitle(R.string.title_select_shortcut)
                .setAdapter(ShortcutAdapter(this, apps)) { dialog, which ->
                    val app = apps[which]
                    launchWidgetConfigure(app)

                    dialog.dismiss()
                }
                .show()
    }

    private fun showWallpaperDialog() {
        AlertDialog.Builder(this)
                .setSingleChoiceItems(R.array.selection_wallpaper, 0) { dialog, which ->
                    when (which) {
                        0 -> requestStoragePermission()
                        1 -> pickColor()
                    }
                    dialog.dismiss()
                }
                .show()
    }

    private fun restartApp() {
        overridePendingTransition(0, 0)
        // Posts a RestartEvent for its subscribers and closes without a transition.
        EventBus.getDefault().post(RestartEvent())
        finish()
    }

    private fun openConfigScreen() {
        // Forwards this screen's extras unchanged, then closes.
        ConfigurationsFragment.start(this, intent.extras)
        finish()
    }

    private fun requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult, which opens the picker only if both
        // permissions are granted.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
    }

    /**
     * List adapter for the shortcut dialog; getView reuses convertView and loads each entry's
     * label and icon from the package manager.
     */
    private class ShortcutAdapter(private val context: Context, private val shortcuts: List<ResolveInfo>) : BaseAdapter() {

        fun getResolveInfo(position: Int): ResolveInfo = shortcuts[position]

        override fun getCount() = shortcuts.size

        override fun getItem(position: Int): Any = getResolveInfo(position)

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?:
                    LayoutInflater.from(context).inflate(R.layout.item_shortcut, parent, false)!!

            val packageManager = context.packageManager
            val info = getResolveInfo(position)
            val name = info.loadLabel(packageManager).toString()
            val icon = info.loadIcon(packageManager)

            view.findViewById<ImageView>(R.id.shortcut_icon).setImageDrawable(icon)
            view.findViewById<TextView>(R.id.shortcut_label).text = name

            return view
        }

    }

    companion object {
        fun launch(context: Activity, theme: DLPlugin, pkg: String) {
            val intent = Intent(context, HomeConfigActivity::class.java)
            // Suppresses the system launch animation so animateEntrance is the only one seen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtras(SettingsIntentFactory().buildArgs(context, theme, pkg))
            context.startActivity(intent)
        }
    }

}
