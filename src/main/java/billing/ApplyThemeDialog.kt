/*
 * Shows a dialog whose text comes from the chosen Style and offers two buttons. Set-default logs
 * the choice, records SET_DEFAULT, asks PurchaseChecker to request the default launcher and
 * dismisses; apply-later only dismisses. Either way the dismiss listener hands the recorded result
 * to the callback given to setOnResult, so NONE reaches it unless set-default was tapped.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.ss.a2is.pro.hud.R
import com.ss.berris.util.PurchaseChecker

/**
 * Asks the user to make this launcher the default home screen, with the message of its style,
 * and reports the choice once dismissed.
 */
class ApplyThemeDialog(private val activity: Activity, private val from: String, style: Style) : Dialog(activity) {

    enum class Style(val message: Int) {
        PRIMARY(R.string.billing_set_default_msg),
        SECONDARY(R.string.billing_set_default_unlock_msg),
        THEME(R.string.billing_set_default_theme_msg)
    }

    enum class Result {
        NONE, SET_DEFAULT
    }

    private var result = Result.NONE
    private var onResult: ((Result) -> Unit)? = null

    init {
        setContentView(R.layout.billing_dialog_apply_theme)
        findViewById<TextView>(R.id.apply_theme_msg).setText(style.message)
        findViewById<View>(R.id.btn_set_default).setOnClickListener {
            BillingEvents.log(activity, from, "set_default")
            result = Result.SET_DEFAULT
            PurchaseChecker(activity).requestDefaultLauncher()
            dismiss()
        }
        findViewById<View>(R.id.btn_apply_later).setOnClickListener { dismiss() }
        // Fires on every dismissal, including back press or a touch outside, so a listener set any
        // time before then is still called.
        setOnDismissListener { onResult?.invoke(result) }
    }

    fun setOnResult(listener: (Result) -> Unit) {
        onResult = listener
    }

    companion object {

        /**
         * Aliases: defaultStyle and limit both name SECONDARY, while defaultTheme and themeStyle
         * both name THEME.
         */
        val defaultStyle = Style.SECONDARY
        val limit = Style.SECONDARY
        val defaultTheme = Style.THEME
        val themeStyle = Style.THEME

        fun primary() = Style.PRIMARY

        fun secondary() = Style.SECONDARY
    }
}
