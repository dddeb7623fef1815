/*
 * Builds and runs a scrollable settings screen for the terminal's colours, console text, keyboard,
 * folders, notifications, instant runs and cloud sync, shown as ConfigItem rows in a
 * ConfigAdapter. onViewCreated creates the adapter and reads the premium state, then loadItems
 * picks sections by bit flags in the fragment arguments and hands the finished list to the
 * adapter. Each row's callback writes its value to configurations or globalConfigs and usually
 * posts an EventBus event so other screens can react. Toggle rows insert or remove the rows that
 * depend on them, finding their place by title resource. Row locks come from premium status and
 * point thresholds of 20, 50 and 100, and two EventBus subscriptions update them later.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import billing.ApplyThemeDialog
import billing.BillingManager
import billing.BillingManager2
import billing.ThemeItem
import com.aigestudio.wheelpicker.WheelPicker
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.iconpack.manager.IconPackChangedEvent
import com.iconpack.manager.IconPackManager
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.configs.SettingsIntentFactory
import com.ss.arison.configs.InputMethodEvent
import com.ss.arison.configs.ColorChangeEvent
import com.ss.arison.configs.TextSizeEvent
import com.ss.arison.configs.ValueEvent
import com.ss.arison.NameEvent
import com.ss.arison.ThemeConfigurator
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.saas.LCFile
import com.ss.berris.saas.LCObject
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.berris.accounts.AccountManager
import com.ss.berris.configs.contacts.DisableContactEvent as ContactsDisabledEvent
import com.ss.berris.configs.contacts.EnableContactEvent as ContactsEnabledEvent
import com.ss.berris.configs.instant.FileInstantFragment
import com.ss.berris.configs.instant.WebsiteInstantFragment
import com.ss.berris.configs.NotificationStyleEvent as FeedStyleEvent
import com.ss.berris.configs.values.DisplaySymbolsEvent
import com.ss.berris.configs.values.KeyboardBackgroundEvent
import com.ss.berris.configs.values.KeyboardButtonColorEvent
import com.ss.berris.configs.values.KeyboardSoundEffectEvent
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import com.ss.berris.configs.values.KeyboardVibrationEvent
import com.ss.berris.impl.AppUtils
import com.ss.berris.profile.AgentFragment
import com.ss.berris.profile.ThemeCatalog
import com.ss.berris.profile.reward.RewardItem2
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.dialogs.DialogFactory
import extras.ExtraConfigItems
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent
import indi.shinado.piping.saas.IProgressCallback
import indi.shinado.piping.saas.ISucceedCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.Integer.parseInt
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_configurations.*
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.setup.RemoteConfigManager
import com.ss.a2is.pro.hud.R

/**
 * Implements GoPremiumListener so the adapter can call onGoPremium; the same instance is passed to
 * ConfigAdapter in onViewCreated.
 */
class ConfigurationsFragment : AgentFragment(), ConfigAdapter.GoPremiumListener {

    /**
     * Assigned in loadItems, which must run before onResume and onPause forward to it.
     */
    lateinit var billingManager: BillingManager
    /**
     * Assigned in onViewCreated before loadItems; every builder and row callback reads
     * adapter.data by position, so rows must not be reordered except through the adapter.
     */
    lateinit var adapter: ConfigAdapter
    lateinit var globalConfigs: InternalConfigs
    /**
     * Read from prefs in onViewCreated and replaced by onPremiumChange; builders read it once when
     * they create a row, so changing it alone does not change rows already built.
     */
    var premium = false
        private set
    private var accountManager: AccountManager? = null
    private val configKey = RemoteConfigManager().getInt(RemoteConfigManager.profileNotRequiredUseDefault)

    /**
     * The keyboard rows unlock at 50 points; onPointsChanged applies the same threshold to rows
     * matched by isKeyboardItem.
     */
    private fun isKeyboardUnlocked(): Boolean {
        return getPoints() >= 50
    }

    /**
     * Password and auto-lock rows need 100 points, the highest threshold in this class, the same
     * one onPointsChanged uses for isLockItem rows.
     */
    private fun isPremiumUnlocked(): Boolean {
        return getPoints() >= 100
    }

    /**
     * Passes the argument value through configurations.getTextSize and then passes that result
     * through getTextSize again; arguments!! throws if the fragment was started without a bundle.
     */
    private val textSizeSetting: Int
        get() {
            return configurations.getTextSize(configurations.getTextSize(arguments!!.getInt(SettingsIntentFactory.textSizeKey)))
        }

    /**
     * Returns true only when all three permissions are granted; one denied permission makes the
     * result false.
     */
    private fun hasContactPermissions(): Boolean {
        val permissions = arrayOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE)

        val sb = StringBuilder()
        for (permission in permissions) {
            sb.append(permission)
        }

        var pass = true
        for (s in permissions) {
            // The `and` keeps pass false once any check fails; it still runs the remaining checks.
            pass = pass and (ContextCompat.checkSelfPermission(context, s) == PackageManager.PERMISSION_GRANTED)
        }
        return pass
    }

    /**
     * If the permissions are already held, the enabled event goes out at once; otherwise it is
     * posted from onRequestPermissionsResult with request code 0.
     */
    private fun requestContactPermissions() {
        if (!hasContactPermissions()) {
            requestPermissions(arrayOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.CALL_PHONE), 0)
        } else postContactsEnabled()
    }

    private fun postContactsEnabled() {
        EventBus.getDefault().post(ContactsEnabledEvent())
    }

    private fun postContactsDisabled() {
        EventBus.getDefault().post(ContactsDisabledEvent())
    }

    /**
     * Builds a fresh list on every read, holding one row; the auto-input toggle removes exactly 1
     * row after itself, so that count must change if rows are added here.
     */
    private val autoInputItems: List<ConfigItem>
        get() {

            val list = ArrayList<ConfigItem>()

            list.add(ConfigItem(ConfigItem.typeList(),
                    R.string.title_config_setup_auto_input,
                    R.string.desc_config_setup_auto_input,
                    "", { i, v ->
                TextInputDialog(context).show(
                        configurations.autoInputString,
                        R.string.title_config_setup_auto_input,
                        arrayOf(R.string.desc_config_setup_auto_input)
                        ) { v ->
                    configurations.autoInputString = v
                    // The shown value of the row is not updated here; only the stored string and
                    // the event change.
                    EventBus.getDefault().post(AutoInputTextEvent(v))
                }
            }, !premium && !isInputUnlocked()))


            return list
        }

    /**
     * Two rows, in this order; the password toggle removes exactly 2 rows after itself, and
     * isLockItem must list any new row's title for points to unlock it.
     */
    private val passwordItems: List<ConfigItem>
        get() {
            return listOf(
                    ConfigItem(ConfigItem.typeList(),
                            R.string.title_config_user_pwd,
                            R.string.desc_config_user_pwd,
                            (if (configurations.pwd.isNullOrEmpty()) "" else "***"),
                            { i, v ->
                                TextInputDialog(context).show(
                                        "",
                                        R.string.title_config_user_pwd,
                                        arrayOf(R.string.desc_config_user_pwd),
                                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { value ->
                                    configurations.pwd = value
                                }
                            }, !premium && !isPremiumUnlocked()),

                    ConfigItem(R.string.title_config_user_auto_lock,
                            R.string.desc_config_user_auto_lock,
                            configurations.lockWhenOff.toString(),
                            context.resources.getStringArray(R.array.auto_lock),
                            { i, value ->
                                configurations.lockWhenOff = value.toInt()
                            }, !premium && !isPremiumUnlocked())
            )
        }

    /**
     * Each of these getters hands the int stored under its key in the fragment arguments to the
     * matching configurations getter and is re-read on every access, so buildConfig always exports
     * current values.
     */
    private val textColorSetting: Int
        get() = configurations.getTextColor(arguments!!.getInt(SettingsIntentFactory.textColorKey))

    private val inputMethodSetting: Int
        get() = configurations.getInputMethod(arguments!!.getInt(SettingsIntentFactory.keyboardMethodKey))

    private val keyboardTextColorSetting: Int
        get() {
            return configurations.getKeyboardTextColor(arguments!!.getInt(SettingsIntentFactory.keyboardTextColorKey))
        }

    private val keyboardBackgroundSetting: Int
        get() {
            return configurations.getKeyboardBackground(arguments!!.getInt(SettingsIntentFactory.keyboardBackgroundColorKey))
        }

    private val keyboardButtonColorSetting: Int
        get() {
            return configurations.getKeyboardButtonColor(arguments!!.getInt(SettingsIntentFactory.keyboardButtonColorKey))
        }

    private val keyboardStyleSetting: Int
        get() {
            return configurations.getKeyboardStyle(arguments!!.getInt(SettingsIntentFactory.keyboardStyleKey))
        }

    private fun doNothing() {}

    /**
     * The argument key is textColorKey with the enum's string form appended, so each colour type
     * looks up its own argument entry.
     */
    private fun getTextColorSetting(type: ITextureAris.ColorType): Int {
        return configurations.getTextColor(type, arguments!!.getInt(SettingsIntentFactory.textColorKey + type))
    }

    /**
     * Offers sizes 5 to 44 inclusive; for example current 14 gives items[9] == "14", so the wheel
     * opens on index 9.
     */
    private fun showTextSizePicker(position: Int, current: Int, title: Int) {
        val items = ArrayList<String>(40)
        for (i in 0..39) {
            items.add((i + 5).toString())
        }

        // A current size outside 5..44 gives -1 here, which is passed straight to the wheel as its
        // selected position.
        val index = items.indexOf(current.toString())

        showWheelPicker(position, index, title, items) { value ->
            val size = value.toInt()
            configurations.setTextSize(size)

            EventBus.getDefault().post(TextSizeEvent(size))
        }
    }

    /**
     * Generic over the item type; the OK handler reads the wheel's current position back into
     * items, so the wheel's data and items must be the same list.
     */
    private fun <T> showWheelPicker(position: Int, currentIndex: Int, title: Int, items: List<T>, onSelected: (value: T) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_wheel_picker, null)

        val wheelPicker = view.findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.data = items
        wheelPicker.selectedItemPosition = currentIndex


        AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.ok) { dialog, whichButton ->
                    val value = items[wheelPicker.currentItemPosition]

                    // The caller's handler runs first and stores the setting; only afterwards does
                    // the row text change.
                    onSelected(value)

                    // The row shows the value's toString, e.g. 14 becomes "14", matching the value
                    // format the builders use.
                    adapter.data[position].value = value.toString()
                    adapter.notifyItemChanged(position)

                    dialog.dismiss()
                }
                .show()
    }

    /**
     * The row value holds the colour as a signed decimal Int string, so parseInt restores it;
     * opaque black 0xFF000000 is stored as "-16777216".
     */
    private fun pickColor(position: Int, type: ITextureAris.ColorType) {
        val item = adapter.data[position]
        ColorPickerDialogBuilder.with(context)
                .initialColor(parseInt(item.value))
                .setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
                    configurations.setTextColor(type, selectedColor)

                    // The colour is stored before the event goes out, so listeners that read
                    // configurations see the new value.
                    EventBus.getDefault().post(ColorChangeEvent(type, selectedColor))

                    // Writing back the same decimal form keeps parseInt working the next time this
                    // row is tapped.
                    item.value = selectedColor.toString()
                    adapter.notifyItemChanged(position)

                    dialog.dismiss()
                }
                .build()
                .show()

    }

    /**
     * Adds four colour rows (theme, app, contact, plugins) and, when the text-size flag is set, a
     * text-size row; all of them lock below 20 points unless premium.
     */
    private fun buildColorItems(configFlag: Int, items: MutableList<ConfigItem>) {
        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_theme_color,
                R.string.desc_config_theme_color,
                getTextColorSetting(ITextureAris.ColorType.THEME).toString(),
                { i, v ->
                    pickColor(i, ITextureAris.ColorType.THEME)
                }, !premium && !isThemeUnlocked()))

        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_text_color_app,
                R.string.desc_config_text_color_app,
                getTextColorSetting(ITextureAris.ColorType.APP).toString(),
                { i, v -> pickColor(i, ITextureAris.ColorType.APP) }, !premium && !isThemeUnlocked()))

        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_text_color_contact,
                R.string.desc_config_text_color_contact,
                getTextColorSetting(ITextureAris.ColorType.CONTACT).toString(),
                { i, v -> pickColor(i, ITextureAris.ColorType.CONTACT) }, !premium && !isThemeUnlocked()))

        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_text_color_plugins,
                R.string.desc_config_text_color_plugins,
                getTextColorSetting(ITextureAris.ColorType.PIPE).toString(),
                { i, v -> pickColor(i, ITextureAris.ColorType.PIPE) }, !premium && !isThemeUnlocked()))

        // Read once for the row text; the picker callback reads textSizeSetting again so it starts
        // from the stored size rather than this snapshot.
        val size = textSizeSetting
        if (hasFlag(configFlag, SettingsIntentFactory.flagTextSize)) {
            items.add(ConfigItem(
                    ConfigItem.typeList(),
                    R.string.title_config_text_size,
                    R.string.desc_config_text_size,
                    size.toString(),
                    { position, value ->
                        showTextSizePicker(position, textSizeSetting, R.string.title_config_text_size)
                    }, !premium && !isThemeUnlocked()))
        }
    }

    /**
     * Same flow as pickColor but leaves storage and events to the done callback, so each keyboard
     * row picks its own setter and event type.
     */
    private fun pickKeyboardColor(position: Int, done: (color: Int) -> Unit) {
        val item = adapter.data[position]
        ColorPickerDialogBuilder.with(context)
                .initialColor(parseInt(item.value))
                .setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
                    done(selectedColor)

                    item.value = selectedColor.toString()
                    adapter.notifyItemChanged(position)

                    dialog.dismiss()
                }
                .build()
                .show()
    }

    /**
     * The keyboard rows are shown only for input method 0 when the keyboard flag is set; without
     * that flag they are always added after the section row.
     */
    private fun buildKeyboardItems(configFlag: Int, items: MutableList<ConfigItem>) {
        items.add(ConfigItem(R.string.title_config_keyboard))

        if (hasFlag(configFlag, SettingsIntentFactory.flagKeyboard)) {

            // Captured once so the row value and the branch below agree even if the setting
            // changes while the list is built.
            val inputMethodSetting = inputMethodSetting

            items.add(ConfigItem(
                    R.string.title_config_input_method,
                    R.string.desc_config_input_method,
                    inputMethodSetting.toString(),
                    context.resources.getStringArray(R.array.input_method),
                    { i, value ->
                        val v = parseInt(value)
                        // Built only to count the keyboard rows and to have fresh copies to
                        // insert; its size is 6 or 7 depending on the keyboard-button flag, which
                        // is also the number of rows removed.
                        val list = mutableListOf<ConfigItem>()

                        buildKeyboardSettings(configFlag, list)
                        // Checks whether any keyboard row is already in the list, so repeated
                        // picks of the same kind do not insert or remove twice.
                        val shown = adapter.data.any { isKeyboardItem(it) }

                        when (v) {
                            // Value 0 shows the keyboard settings below the input-method row. Any
                            // other value removes them; rows already shown or hidden stay so.
                            0 -> if (!shown) insertItemsAfter(R.string.title_config_input_method, list)
                            else -> {
                                if (shown) removeItemsAfter(R.string.title_config_input_method, list.size)
                            }
                        }

                        // Stored and broadcast after the list change, whichever branch ran.
                        configurations.setInputMethod(v)

                        EventBus.getDefault().post(InputMethodEvent(v))
                    }, false))

            // reserveSection adds nothing, so a non-zero input method leaves the keyboard rows out
            // of the initial list.
            if (inputMethodSetting != 0) {
                reserveSection(items)
            } else {
                buildKeyboardSettings(configFlag, items)
            }

        } else {
            buildKeyboardSettings(configFlag, items)
        }

    }

    // removes the given number of items that follow the item with this title
    private fun removeItemsAfter(title: Int, len: Int) {
        // Example: if the title sits at index 3 and len is 2, index 4 is removed twice, which
        // drops the rows first at 4 and 5.
        var toBeRemoved = len
        var i = 0
        adapter.data.forEach {
            if (it.title == title) {
                var j = 0
                while (j++ < toBeRemoved) {
                    // Each removal shifts the later rows up by one, so the same index i + 1 is
                    // removed every time.
                    adapter.remove(i + 1)
                }
                // Returns right after the first title match, so only the rows after that first
                // match are removed and iteration never continues over the changed list.
                return
            }
            ++i
        }
    }

    /**
     * Inserts after the first row whose title matches; if no row has that title, nothing is
     * inserted.
     */
    private fun insertItemsAfter(title: Int, list: List<ConfigItem>) {
        var i = 0
        adapter.data.forEach {
            if (it.title == title) {
                adapter.addData(i + 1, list)
                return
            }
            ++i
        }
    }

    /**
     * globalConfigs holds this setting, unlike most rows, which use configurations.
     */
    private fun buildFolderItems(items: MutableList<ConfigItem>) {
        items.add(ConfigItem(
                ConfigItem.typeHeader(),
                R.string.title_config_folder,
                0,
                ""))

        // Read once so the toggle's shown state and the icon-pack row below start from the same
        // value.
        val displayAppIconInFolder = globalConfigs.displayAppIconInFolder()

        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_display_in_folder,
                R.string.desc_config_display_in_folder,
                displayAppIconInFolder.toString(),
                { i, v ->
                    val display = java.lang.Boolean.parseBoolean(v)
                    globalConfigs.displayAppIconInFolder(display)

                    // Turning the toggle on asks for the installed icon packs again; the row
                    // appears only if packs are found.
                    if (display) {
                        showIconPackPicker()
                    } else if (adapter.data.any { it.title == R.string.title_config_icon_pack }) {
                        // the icon-pack row is there only when packs are installed
                        removeItemsAfter(R.string.title_config_display_in_folder, 1)
                    }
                }, !premium))

        // The icon-pack row is added by showIconPackPicker after its load callback runs, through
        // insertItemsAfter, which searches adapter.data rather than this items list.
        if (displayAppIconInFolder) {
            showIconPackPicker()
        }
    }

    /**
     * These four titles unlock together at 100 points in onPointsChanged.
     */
    private fun isLockItem(f: ConfigItem): Boolean {
        return f.title in listOf(
                R.string.title_config_lock_when_screen_off,
                R.string.title_config_user_auto_lock,
                R.string.title_config_pwd_enabled,
                R.string.title_config_user_pwd)
    }

    /**
     * Appends six rows, or seven when the keyboard-button flag is set; buildKeyboardItems relies
     * on that count when it removes them.
     */
    private fun buildKeyboardSettings(configFlag: Int, items: MutableList<ConfigItem>) {

        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_keyboard_background,
                R.string.desc_config_keyboard_background,
                keyboardBackgroundSetting.toString(),
                { i, v ->
                    pickKeyboardColor(i) {
                        configurations.setKeyboardBackground(it)
                        EventBus.getDefault().post(KeyboardBackgroundEvent(it))
                    }

                }, !premium && !isKeyboardUnlocked()))

        items.add(ConfigItem(
                ConfigItem.typeColor(),
                R.string.title_config_keyboard_text_color,
                R.string.desc_config_keyboard_text_color,
                keyboardTextColorSetting.toString(),
                { i, v ->
                    pickKeyboardColor(i) {
                        configurations.setKeyboardTextColor(it)
                        EventBus.getDefault().post(KeyboardTextColorEvent(it))
                    }
                }, !premium && !isKeyboardUnlocked()))

        if (hasFlag(configFlag, SettingsIntentFactory.flagKeyboardButton)) {
            items.add(ConfigItem(
                    ConfigItem.typeColor(),
                    R.string.title_config_keyboard_button_color,
                    R.string.desc_config_keyboard_button_color,
                    keyboardButtonColorSetting.toString(),
                    { i, v ->
                        pickKeyboardColor(i) {
                            configurations.setKeyboardButtonColor(it)
                            EventBus.getDefault().post(KeyboardButtonColorEvent(it))
                        }
                    }, !premium && !isKeyboardUnlocked()))

        }

        items.add(ConfigItem(
                R.string.title_config_keyboard_style,
                R.string.desc_config_keyboard_style,
                keyboardStyleSetting.toString(),
                arrayOf(
                        "drawable://" + R.drawable.preview_keyboard,
                        "drawable://" + R.drawable.preview_keyboard_rounded1,
                        "drawable://" + R.drawable.preview_keyboard_rounded2,
                        "drawable://" + R.drawable.preview_keyboard_life,
                        "drawable://" + R.drawable.preview_keyboard_o,
                        "drawable://" + R.drawable.preview_keyboard_simple
                ),
                { i, v ->
                    val style = parseInt(v)
                    configurations.setKeyboardStyle(style)
                    EventBus.getDefault().post(KeyboardStyleEvent(style))
                }, !premium && !isKeyboardUnlocked()))


        // Toggle values arrive as "true" or "false" text, so Boolean.parseBoolean turns any other
        // text into false.
        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_keyboard_display_symbols,
                R.string.desc_config_keyboard_display_symbols,
                configurations.displaySymbols().toString(),
                { i, v ->
                    val enabled = java.lang.Boolean.parseBoolean(v)
                    configurations.setDisplaySymbols(enabled)
                    EventBus.getDefault().post(DisplaySymbolsEvent(enabled))
                }, !premium && !isKeyboardUnlocked()))

        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_keyboard_sound_effect,
                R.string.desc_config_keyboard_sound_effect,
                configurations.isKeyboardSoundEffectEnabled.toString(),
                { i, v ->
                    val enabled = java.lang.Boolean.parseBoolean(v)
                    configurations.isKeyboardSoundEffectEnabled = enabled
                    EventBus.getDefault().post(KeyboardSoundEffectEvent(enabled))
                }, !premium && !isKeyboardUnlocked()))

        items.add(ConfigItem(
                R.string.title_config_keyboard_vibrate,
                R.string.desc_config_keyboard_vibrate,
                configurations.keyboardVibration.toString(),
                context.resources.getStringArray(R.array.keyboard_vibration),
                { i, v ->
                    val vibration = parseInt(v)
                    configurations.keyboardVibration = vibration
                    EventBus.getDefault().post(KeyboardVibrationEvent(vibration))
                }, !premium && !isKeyboardUnlocked()))
    }

    /**
     * Both result rows here are built with false as their last argument, unlike the locked rows
     * elsewhere.
     */
    private fun buildResultItems(items: MutableList<ConfigItem>) {
        items.add(ConfigItem(
                ConfigItem.typeHeader(),
                R.string.title_config_result,
                0,
                ""))

        items.add(ConfigItem(
                R.string.title_config_result_display_on_empty,
                R.string.desc_config_result_display_on_empty,
                configurations.displayOnEmptyInput.toString(),
                context.resources.getStringArray(R.array.display_when_empty),
                { i, v ->
                    val result = parseInt(v)
                    configurations.displayOnEmptyInput = result

                    // Only a refresh request is posted, not the new value; listeners must read
                    // configurations themselves.
                    EventBus.getDefault().post(RefreshPipeEvent())
                }, false))

        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_result_contact,
                R.string.desc_config_result_contact,
                (configurations.isContactsEnabled && hasContactPermissions()).toString(),
                { i, v ->
                    val result = java.lang.Boolean.parseBoolean(v)
                    configurations.isContactsEnabled = result

                    // The setting is stored as on before permissions are checked; the enabled
                    // event waits until the permissions are granted.
                    if (result) {
                        requestContactPermissions()
                    } else {
                        postContactsDisabled()
                    }
                }, false))
    }

    /**
     * Titles that unlock at 50 points; it also drives the shown check in the input-method
     * callback, so a new keyboard row needs its title here.
     */
    private fun isKeyboardItem(f: ConfigItem): Boolean {
        return f.title in listOf(
                R.string.title_config_keyboard_background,
                R.string.title_config_keyboard_button_color,
                R.string.title_config_keyboard_display_symbols,
                R.string.title_config_keyboard_sound_effect,
                R.string.title_config_keyboard_style,
                R.string.title_config_keyboard_vibrate,
                R.string.title_config_keyboard_text_color)
    }

    /**
     * Builds the config JSON, then writes it into the user's "configs" record under this app's
     * package name, keeping the other packages' entries.
     */
    private fun syncConfigs(position: Int) {
        val progressDialog: Dialog = DialogFactory.createProgressDialog(context, getString(R.string.syncing), getString(R.string.loading_in_progress))
        progressDialog.setCancelable(false)

        uploadConfigs { value ->
            var jo: JSONObject
            try {
                // Null, missing or unparseable user configs fall into the catch and start from an
                // empty object.
                jo = JSONObject(getUser()!!.configs)
            } catch (e: Exception) {
                jo = JSONObject()
            }

            // Replaces this package's entry only; for example {"a":{...}} synced from package b
            // becomes {"a":{...},"b":{...}}.
            jo.put(context.packageName, JSONObject(value))

            val config = jo.toString()
            val user = LCObject();
            user.setName("Users");
            user.objectId = getUser()!!.id;
            user.put("configs", config);

            // The progress dialog is dismissed in both outcomes; only success changes local state.
            user.save(object : ISucceedCallback {
                override fun onFail(s: String) {
                    Toast.makeText(getContext(), getString(R.string.sync_failed, s), Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }

                override fun onSucceed(s: String) {
                    // The local sync time, the cached user configs and userManager all get the
                    // same config string, so a later import sees what was just saved.
                    configurations.updateLastSyncTime()

                    getUser()!!.configs = config
                    userManager.updateConfigs(config)

                    // Same pattern as buildSyncItems, so the row looks the same after a sync as
                    // after a reload.
                    val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault())
                    val time = formatter.format(Date())
                    adapter.data[position].value = time
                    adapter.notifyItemChanged(position)

                    progressDialog.dismiss()
                }
            })
        }
    }

    /**
     * By default the built JSON goes to exportConfig. syncConfigs passes its own callback
     * instead, which merges the JSON into the user record.
     */
    private fun uploadConfigs(callback: (cloudValue: String) -> Unit = { exportConfig(it) }) {
        // The wallpaper value is a number, a drawable or https reference, an empty string or a
        // local image path, and each case is handled below.
        val wpp = prefs.getWppValue(context.packageName)

        try {
            // a numeric wallpaper value is passed on as it is
            buildConfig(wpp.toInt().toString(), callback)
        } catch (e: Exception) {
            // These forms go into the JSON as they are; any other text is treated as an image to
            // load and upload.
            if (wpp.startsWith("drawable://") || wpp.startsWith("https://") || wpp.isEmpty()) {
                buildConfig(wpp, callback)
            } else {
                WrapImageLoader.getInstance().loadImage(wpp, object : WrapImageLoader.OnImageLoadCallback {
                    override fun onImageLoaded(bitmap: Bitmap?) {
                        // A null bitmap never reaches the callback.
                        if (bitmap != null) {
                            val baos = ByteArrayOutputStream()
                            // JPEG at quality 100; the uploaded file's name is always "wpp.jpg".
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            val bytes = baos.toByteArray()
                            LCFile().apply {
                                setup("wpp.jpg", bytes)
                                save(object : ISucceedCallback {
                                    // As when the image cannot be loaded, a failed upload still
                                    // uploads the config, with an empty wallpaper.
                                    override fun onFail(s: String) {
                                        buildConfig("", callback)
                                    }

                                    override fun onSucceed(s: String?) {
                                        // The string returned by the upload becomes the wallpaper
                                        // value; a null result skips buildConfig, so the callback
                                        // is not run.
                                        s?.let { buildConfig(it, callback) }
                                    }
                                }, IProgressCallback { })
                            }
                        }

                    }

                    override fun onFailed() {
                        buildConfig("", callback)
                    }

                })
            }
        }
    }

    /**
     * Writes the snapshot as theme.json, the asset a theme applies when it is installed
     * (DefaultConfigTerminalLauncher), into the app's external files folder.
     */
    private fun exportConfig(config: String) {
        // Overwrites any earlier theme.json in that folder and shows its full path in a toast.
        val file = File(context.getExternalFilesDir(null), "theme.json")
        file.writeText(config)
        Toast.makeText(context, file.absolutePath, Toast.LENGTH_LONG).show()
    }

    /**
     * Keys are fixed names read by whatever applies the JSON; renaming one here breaks import of
     * configs saved before.
     */
    private fun buildConfig(wallpaper: String, callback: (cloudValue: String) -> Unit) {
        val json = JSONObject().apply {

            put("wallpaper", wallpaper)

            put("initText", configurations.initText)
            put("consoleOutput", configurations.consoleOutput)
            put("executingString", configurations.executingString)

            // Uses the getters rather than stored fields so the snapshot reflects configurations
            // and fragment arguments as they are now.
            put("textSize", textSizeSetting)

            put("colorBase", textColorSetting)
            put("colorApp", getTextColorSetting(ITextureAris.ColorType.APP))
            put("colorContact", getTextColorSetting(ITextureAris.ColorType.CONTACT))
            put("colorPipe", getTextColorSetting(ITextureAris.ColorType.PIPE))
            put("colorTheme", getTextColorSetting(ITextureAris.ColorType.THEME))

            put("keyboardButtonColor", keyboardButtonColorSetting)
            put("keyboardBackground", keyboardBackgroundSetting)
            put("keyboardTextColor", keyboardTextColorSetting)
            put("InputMethod", inputMethodSetting)
            put("keyboardStyle", keyboardStyleSetting)
            put("displaySymbols", configurations.displaySymbols())
        }

        callback(json.toString())
    }

    /**
     * Adds a section row, a sync row showing the last sync time, and an import row; neither action
     * row passes a lock argument.
     */
    private fun buildSyncItems(items: ArrayList<ConfigItem>) {
        items.add(ConfigItem(
                ConfigItem.typeHeader(),
                R.string.title_config_sync,
                0,
                ""))

        val lastSyncTime = configurations.lastSyncTime
        val time: String
        // Zero means no sync has happened yet, so the row shows the "not yet" text instead of a
        // date at the start of time.
        if (lastSyncTime == 0L) {
            time = getString(R.string.not_yet)
        } else {
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault())
            time = formatter.format(lastSyncTime)
        }


        // The row's value is replaced with the new time after a successful sync, using the
        // position passed to the click handler.
        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_sync_configs,
                R.string.desc_config_sync_configs,
                time,
                { p, v ->
                    if (getUser() == null) {
                        // The login result is checked again before syncing, so a cancelled login
                        // does nothing.
                        requireLogin {
                            if (getUser() != null) {
                                syncConfigs(p)
                            }
                        }
                    } else {
                        syncConfigs(p)
                    }
                }))

        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_import,
                R.string.desc_config_import_configs,
                "",
                { p, v ->
                    if (getUser() == null) {
                        // As with sync, import runs only if a user exists after the login flow.
                        requireLogin {
                            if (getUser() != null) {
                                showCloudConfigChooser()
                            }
                        }
                    } else {
                        showCloudConfigChooser()
                    }
                }))
    }

    /**
     * Sets locked to the opposite of isPremium on every row, including rows built unlocked; when
     * not premium, every row ends up locked.
     */
    private fun showWheelPicker2(isPremium: Boolean) {
        this.premium = isPremium
        if (isPremium) {
            doNothing()
        }

        adapter.data.forEach {
            it.locked = !isPremium
        }

        //reset adapter
        recyclerView.adapter = null
        // Setting the adapter again makes the RecyclerView rebind every row, so the new lock state
        // is drawn.
        recyclerView.adapter = adapter
    }

    /**
     * True only when every bit of value is set in flag; for example flag 0b0110 with value 0b0010
     * is true, with value 0b0011 false.
     */
    private fun hasFlag(flag: Int, value: Int): Boolean {
        return (flag and value) == value
    }

    /**
     * Titles that unlock at 20 points, covering the colour and text-size rows and the three
     * console text rows.
     */
    private fun isColorItem(f: ConfigItem): Boolean {
        return f.title in listOf(R.string.title_config_theme_color,
                R.string.title_config_text_color_app,
                R.string.title_config_text_color_contact,
                R.string.title_config_text_color_plugins,
                R.string.title_config_text_size,
                R.string.title_config_init_text,
                R.string.title_config_console_output,
                R.string.title_config_execute_text)
    }

    /**
     * Order matters: auto-input rows follow their toggle and password rows follow theirs, because
     * the toggles insert and remove by position after their own title.
     */
    private fun buildConsoleItems(items: MutableList<ConfigItem>) {
        items.add(ConfigItem(
                ConfigItem.typeHeader(),
                R.string.title_config_console,
                0,
                ""))

        // The name row passes false as its last argument and updates its shown value directly from
        // the dialog result.
        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_user_name,
                R.string.desc_config_user_name,
                configurations.userName ?: "",
                { p, v ->
                    TextInputDialog(context).show(configurations.userName ?: "", R.string.title_config_user_name, arrayOf(R.string.desc_config_user_name)) {
                        adapter.data[p].value = it
                        configurations.userName = it

                        adapter.notifyItemChanged(p)
                        EventBus.getDefault().post(NameEvent(it))
                    }
                }, false))

        // Read once so the toggle's shown state and the presence of the auto-input row agree in
        // the initial list.
        val enabledAutoInput = configurations.isAutoInputEnabled

        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_enable_auto_input,
                R.string.desc_config_enable_auto_input,
                enabledAutoInput.toString(),
                { i, v ->
                    val enable = java.lang.Boolean.parseBoolean(v)
                    configurations.isAutoInputEnabled = enable

                    EventBus.getDefault().post(AutoInputToggleEvent(enable))

                    // Enabling inserts a fresh copy of the auto-input row; disabling removes
                    // exactly one row after the toggle.
                    if (enable) {
                        insertItemsAfter(R.string.title_config_enable_auto_input, autoInputItems)
                    } else {
                        removeItemsAfter(R.string.title_config_enable_auto_input, 1)
                    }
                }, false))

        if (enabledAutoInput) {
            items.addAll(autoInputItems)
        }

        val pwd = configurations.pwd
        // A non-empty stored password decides both the toggle state and whether the two password
        // rows start in the list.
        val hasPassword = pwd.length > 0
        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_pwd_enabled,
                R.string.desc_config_pwd_enabled,
                hasPassword.toString(),
                { i, v ->
                    val enable = java.lang.Boolean.parseBoolean(v)
                    // The two password rows are inserted before the dialog opens, so they appear
                    // even if the dialog is dismissed without a value.
                    if (enable) {
                        insertItemsAfter(R.string.title_config_pwd_enabled, passwordItems)

                        TextInputDialog(context).show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                            configurations.pwd = it
                        }
                    } else {
                        // Clearing the password and removing the 2 rows keeps the list in line
                        // with the initial build, where an empty password adds no password rows.
                        configurations.pwd = ""

                        removeItemsAfter(R.string.title_config_pwd_enabled, 2)
                    }

                }, !premium && !isPremiumUnlocked()))

        if (pwd.length > 0) {
            items.addAll(passwordItems)
        }

        // These three text rows show an empty value; only their dialogs show the stored text.
        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_init_text,
                R.string.desc_config_init_text,
                "",
                { i, v ->
                    TextInputDialog(context).show(
                            configurations.initText,
                            R.string.title_config_init_text,
                            arrayOf(R.string.desc_config_init_text,
                                    R.string.config_hint_t,
                                    R.string.config_hint_v)) {
                        configurations.initText = it
                    }
                }, !premium && !isInputUnlocked()))
        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_console_output,
                R.string.desc_config_console_output,
                "",
                { i, v ->
                    TextInputDialog(context).show(
                            configurations.consoleOutput,
                            R.string.title_config_console_output,
                            arrayOf(R.string.desc_config_console_output, R.string.config_hint_t)) {
                        configurations.consoleOutput = it
                    }
                }, !premium && !isInputUnlocked()))
        items.add(ConfigItem(
                ConfigItem.typeList(),
                R.string.title_config_execute_text,
                R.string.desc_config_execute_text,
                "",
                { i, v ->
                    TextInputDialog(context).show(
                            configurations.executingString,
                            R.string.title_config_execute_text,
                            arrayOf(R.string.desc_config_execute_text, R.string.config_hint_s, R.string.config_hint_n, R.string.config_hint_p, R.string.config_hint_t)) {
                        configurations.executingString = it
                    }
                }, !premium && !isInputUnlocked()))
    }

    /**
     * Two toggles and a style picker; feed and click settings live in globalConfigs while the
     * style lives in configurations.
     */
    private fun buildNotificationItems(items: MutableList<ConfigItem>) {
        items.add(ConfigItem(R.string.title_config_notification))
        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_notification_enable,
                R.string.desc_config_notification_enable,
                globalConfigs.isFeedEnabled.toString(),
                { i, v ->
                    val enabled = java.lang.Boolean.parseBoolean(v)

                    // The value is stored before the system settings screen opens, so the toggle
                    // shows on whether or not access is then granted.
                    globalConfigs.setFeedEnabled(enabled)

                    if (enabled) {
                        Toast.makeText(context, getString(R.string.please_enable_notification, getString(R.string.app_name)), Toast.LENGTH_LONG).show()

                        // Opens the system notification-listener settings via its action string,
                        // with the toast telling the user what to enable there.
                        context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                    }
                }))

        items.add(ConfigItem(
                ConfigItem.typeToggle(),
                R.string.title_config_notification_clickable,
                R.string.desc_config_notification_clickable,
                globalConfigs.isNotificationClickSupported.toString(),
                { i, v ->
                    val enabled = java.lang.Boolean.parseBoolean(v)

                    globalConfigs.setNotificationClickSupported(enabled)
                }, false))

        // Two preview images; the chosen index is parsed as an int, stored and broadcast as
        // FeedStyleEvent.
        items.add(ConfigItem(
                R.string.title_config_notification_style,
                R.string.desc_config_notification_style,
                configurations.clickableFeedStyle.toString(),
                arrayOf(
                        "drawable://" + R.drawable.preview_click_feed_style1,
                        "drawable://" + R.drawable.preview_click_feed_style2
                ),
                { i, v ->
                    val style = parseInt(v)
                    configurations.clickableFeedStyle = style
                    EventBus.getDefault().post(FeedStyleEvent(style))
                }, !premium))
    }

    private fun reserveSection(items: MutableList<ConfigItem>) {
    }

    /**
     * Builds the full list in display order and gives it to the adapter in one call; rows added
     * later are placed by title, not by index.
     */
    private fun loadItems() {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val items = ArrayList<ConfigItem>()
        // Sections are chosen by bits of this flag, with 1 used when the argument is missing.
        val configFlag = arguments!!.getInt("flag", 1)

        recyclerView.isNestedScrollingEnabled = false

        // Created here rather than in onViewCreated, so it exists only after the list has been
        // built.
        billingManager = BillingManager(getContext())
        billingManager.setup(activity)

        if (premium) {
            doNothing()
        }

        items.add(ConfigItem(
                ConfigItem.typeHeader(),
                R.string.title_config_display,
                0,
                ""))

        // The widget row is shown only when the app's package name is one of these two.
        if (context.packageName == "com.ss.aris" || context.packageName == "example.indi.piping") {
            items.add(ConfigItem(
                    R.string.title_config_widget,
                    R.string.desc_config_widget,
                    configurations.widget.toString(),
                    context.resources.getStringArray(R.array.widgets),
                    { i, s ->
                        configurations.widget = Integer.parseInt(s)

                        EventBus.getDefault().post(ValueEvent(parseInt(s)))
                    }, false))
        }

        if (hasFlag(configFlag, SettingsIntentFactory.flagTextColor)) {
            items.add(ConfigItem(
                    ConfigItem.typeColor(),
                    R.string.title_config_text_color,
                    R.string.desc_config_text_color,
                    textColorSetting.toString(),
                    { i, v ->
                        pickColor(i, ITextureAris.ColorType.BASE)
                    }, false))
        }

        // One flag turns on the colour, console and result sections together.
        if (hasFlag(configFlag, SettingsIntentFactory.flagTexture)) {
            buildColorItems(configFlag, items)

            buildConsoleItems(items)

            buildResultItems(items)
        }

        if (hasFlag(configFlag, SettingsIntentFactory.flagPaged)) {
            buildKeyboardItems(configFlag, items)

        }

        buildFolderItems(items)

        if (hasFlag(configFlag, SettingsIntentFactory.flagNotification)) {
            buildNotificationItems(items)
        }

        if (hasFlag(configFlag, SettingsIntentFactory.flagInstantRun)) {
            items.add(ConfigItem(R.string.title_config_is_run))

            // Both instant-run rows share the same title resource but open different screens.
            items.add(ConfigItem(
                    ConfigItem.typeList(),
                    R.string.title_config_config_is_run,
                    R.string.desc_config_config_is_run,
                    "",
                    { i, s ->
                        WebsiteInstantFragment.launch(context, arguments?.getSerializable("instantRuns") as ArrayList<InstantEntity>?)
                    }))

            items.add(ConfigItem(
                    ConfigItem.typeList(),
                    R.string.title_config_config_is_run,
                    R.string.desc_config_config_is_file,
                    "",
                    { i, s ->
                        FileInstantFragment.launch(context)
                    }))
        }

        //sync
        buildSyncItems(items)

        // Extra rows come after the sync rows and before the debug row.
        items.addAll(ExtraConfigItems.build(context))

        // The extract row appears only in debug builds and uses the default uploadConfigs
        // callback, which writes theme.json.
        if (AppUtils.isDebugBuild()) {
            items.add(ConfigItem(ConfigItem.typeList(), R.string.title_config_extract_theme, 0, "", { i, s ->
                uploadConfigs()
            }, false))
        }

        // The adapter is given the list before being attached, so the first layout sees every row.
        adapter.setNewData(items)
        recyclerView.adapter = adapter
    }

    /**
     * Lists only the packages in the user's configs JSON that also appear in ThemeCatalog; with no
     * configs or no matches, the toast at the end is shown.
     */
    private fun showCloudConfigChooser() {
        if (!getUser()!!.configs.isNullOrEmpty()) {
            val configs = getUser()!!.configs
            val json = JSONObject(configs)

            val jsonKeys = json.keys()

            val themes = ArrayList<ThemeItem>()

            // Keyed by package name; keys in the JSON with no catalog entry are skipped.
            val themeItems = ThemeCatalog.getItemsByPackage(context)
            while (jsonKeys.hasNext()) {
                val key = jsonKeys.next() as String
                val theme = themeItems[key] ?: continue
                themes.add(theme)
            }


            // A return inside this branch skips the "no configs" toast.
            if (themes.isNotEmpty()) {
                AlertDialog
                        .Builder(getContext())
                        .setTitle(R.string.choose_from_themes)
                        .setNegativeButton(R.string.dismiss) { _, _ -> }
                        .setSingleChoiceItems(object : BaseAdapter() {
                            override fun getCount(): Int {
                                return themes.size
                            }

                            override fun getItem(position: Int): ThemeItem {
                                return themes[position]
                            }

                            override fun getItemId(position: Int): Long {
                                return position.toLong()
                            }

                            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                                val view = convertView ?: LayoutInflater.from(getContext()).inflate(R.layout.item_installed_app_horizontal, parent, false)
                                val item = getItem(position)

                                (view.findViewById<ImageView>(R.id.app_icon)).setImageResource(item.icon)

                                (view.findViewById<TextView>(R.id.app_name)).text = item.title

                                return view
                            }

                        }, 0) { dialog, which ->
                            val item = themes[which]

                            // This local shadows the class field of the same name; it holds the
                            // picked theme's package name, used as the JSON key.
                            val configKey = item.packageName

                            val config = json.getJSONObject(configKey)

                            // The chosen package's config object is applied, then the hosting
                            // activity is closed.
                            ThemeConfigurator.applyJson(getContext(), config)
                            Toast.makeText(getContext(), R.string.config_applied, Toast.LENGTH_LONG).show()
                            dialog.dismiss()
                            activity?.finish()

                        }
                        .show()
                return
            }
        }

        Toast.makeText(getContext(), R.string.no_configs_available, Toast.LENGTH_LONG).show()
    }

    /**
     * Loads installed icon packs asynchronously and, if any exist, inserts an icon-pack row after
     * the folder toggle.
     */
    private fun showIconPackPicker() {

        val iconPackManager = IconPackManager()
        iconPackManager.load(context) {
            val list = iconPackManager.installedPacks
            if (list.isNotEmpty()) {
                val packValueMap = HashMap<String, Int>()
                // Index 0 is the default entry and index k is pack k-1; for example two packs A
                // and B give [default, A, B] and map A to 1 and B to 2.
                val displayValues = Array(list.size + 1) { "" }

                displayValues.indices.forEach {
                    displayValues[it] = if (it == 0) context.getString(R.string.default_value) else {
                        packValueMap[list[it - 1].packageName] = it

                        list[it - 1].title
                    }
                }

                // A stored pack that is no longer installed, or none at all, selects the default
                // entry 0.
                val initValue = packValueMap[configurations.iconPack] ?: 0
                insertItemsAfter(R.string.title_config_display_in_folder, mutableListOf(ConfigItem(R.string.title_config_icon_pack, R.string.desc_config_icon_pack, initValue.toString(), displayValues, { i, next ->
                    val pack = parseInt(next)

                    // Choice 0 stores an empty string; choice 2 stores list[1].packageName,
                    // reversing the offset of 1 used above.
                    configurations.iconPack = if (pack == 0) "" else list[pack - 1].packageName

                    EventBus.getDefault().post(IconPackChangedEvent())
                }, !premium)))
            }
        }
    }

    /**
     * Theme and input rows share the 20-point threshold, so both unlock together in
     * onPointsChanged through isColorItem.
     */
    private fun isThemeUnlocked(): Boolean {
        return getPoints() >= 20
    }

    private fun isInputUnlocked(): Boolean {
        return getPoints() >= 20
    }

    /**
     * Opens the purchase flow; if the result is not PURCHASED and a remote flag allows it, an
     * ApplyThemeDialog follows.
     */
    override fun onGoPremium() {
        BillingManager2(activity!!, billingManager, "config").onResult {
            if (it != BillingManager2.PurchaseStatus.PURCHASED && RemoteConfigManager().getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog)) {
                (ApplyThemeDialog(activity!!, "config", ApplyThemeDialog.defaultStyle)).show()
            }
        }.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_configurations, container, false)
    }

    /**
     * adapter and globalConfigs must be set before loadItems, since every builder reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ConfigAdapter(context, this)
        globalConfigs = InternalConfigs(context)

        // Read before loadItems so the lock flags built into each row use the stored premium
        // state.
        premium = prefs.hasFullAccess()

        loadItems()
    }

    /**
     * Handles every request code the same; all results must be granted, and an empty result array
     * leaves pass true, which also posts the enabled event.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var pass = true
        for (item in grantResults) {
            pass = pass and (item == PackageManager.PERMISSION_GRANTED)
        }

        if (pass) {
            postContactsEnabled()
        }

    }

    companion object {

        /**
         * Opens this fragment inside TerminalActivity with the given bundle, which becomes the
         * arguments the builders read.
         */
        fun start(context: Context, bundle: Bundle) {
            TerminalActivity.start(context, ConfigurationsFragment::class.java, bundle, 1048592)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded only when an accountManager is set.
        accountManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only ever unlocks rows; a lower point count does not lock any row again.
     */
    @Subscribe
    fun onPointsChanged(item: RewardItem2) {
        val points = item.getPoints()

        agent_points_tv.text = points.toString()
        agent_points_progressView.setProgress(points)

        // Thresholds add up: 60 points unlocks keyboard and colour rows but not the lock rows,
        // which need 100.
        adapter.data.forEachIndexed { index, it ->
            if (item.getPoints() >= 100) {
                if (isLockItem(it)) {
                    it.locked = false
                    adapter.notifyItemChanged(index)
                }
            }

            if (item.getPoints() >= 50) {
                if (isKeyboardItem(it)) {
                    it.locked = false
                    adapter.notifyItemChanged(index)
                }
            }

            if (item.getPoints() >= 20) {
                if (isColorItem(it)) {
                    it.locked = false
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Applies premium changes to every row at once through showWheelPicker2.
     */
    @Subscribe
    fun onPremiumChange(value: PremiumChangeEvent) {
        showWheelPicker2(value.isPremium)
    }

    /**
     * Relies on loadItems having created billingManager during onViewCreated, which runs before
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        billingManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

}
