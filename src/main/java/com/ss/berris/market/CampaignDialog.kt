package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import billing.BillingManager2
import com.ss.a2is.pro.hud.R
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.util.StoreOpener
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.ui.DialogFactory
import com.ss.berris.saas.LCObject
import com.ss.berris.store.StoreFragment
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CampaignDialog(
        val activity: Activity,
        private val source: String,
        val campaign: Campaign,
        private val extras: Bundle?) : Dialog(activity, R.style.MGDialog) {

    /**
     * Holds the campaign display state: a call-to-action click marks the campaign as not to be
     * shown again, and showCampaign records when it was last displayed.
     */
    val configs: InternalConfigs = InternalConfigs(activity)

    /**
     * Action for the next logged-in user. It starts as a no-op, so a login event that arrives
     * while the card is only being shown does nothing; requestLogin replaces it.
     */
    private var loginCallback: ((UserInfo) -> Unit) = {

    }

    init {
        setContentView(R.layout.dialog_campaign_card)
        findViewById<TextView>(R.id.promotion_title).text = campaign.title
        findViewById<TextView>(R.id.promotion_content).text = campaign.content
        val banner = findViewById<ImageView>(R.id.promotion_banner)
        loadBanner(campaign.banner, banner)
        findViewById<TextView>(R.id.promotion_cta).apply {
            text = campaign.cta
            setOnClickListener {
                trackEvent("click")
                // Every call-to-action click suppresses the campaign before any branching happens.
                // The cancel button only logs the event and does not suppress the campaign.
                configs.doNotShowCampaign(campaign.id)




                if (campaign.url.startsWith("dialog://")) {
                    //it's a dialog
                    handleCampaignAction(campaign)
                } else {
                    StoreOpener.open(activity, campaign.url)
                }

                // Closing the card also unregisters it from EventBus. A follow-up Dialog opened
                // above is a separate window and stays on screen.
                dismiss()
            }
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            trackEvent("dismiss")
            dismiss()
        }
    }

    private fun handleCampaignAction(campaign: Campaign) {
        val url = campaign.url
        val uri = Uri.parse(url)
        val type = uri.getQueryParameter("type")
        val title = uri.getQueryParameter("title")
        val content = uri.getQueryParameter("content")
        Logger.d("Campaign", "dialog: $url, $type, $title, $content")

        // without a type, show a plain message dialog if both title and content are given
        if (type == null) {
            if (!title.isNullOrBlank() && !content.isNullOrBlank()) {
                AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Dialog)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                        .show()
            }
            return
        }

        // A type other than these four does nothing.
        when (type) {
            "out_of_stock" -> {

                // Inside apply, show(), findViewById and dismiss() act on this out-of-stock
                // dialog, not on the card.
                Dialog(activity, R.style.MGDialog).apply {
                    setContentView(R.layout.dialog_out_of_stock)
                    show()
                    val banner = campaign.banner
                    loadBanner(banner, findViewById(R.id.banner))
                    findViewById<View>(R.id.btn_remind_me).setOnClickListener {
                        trackEvent("remind_me")
                        // With no stored user, the login flow starts, and the reminder is saved
                        // only once onUserLoggedIn delivers a non-null user.
                        val user = UserManager(activity).getUser()
                        if (user == null) {
                            requestLogin {
                                if (it != null) {
                                    saveReminder(it)
                                }
                            }
                        } else {
                            saveReminder(user)
                        }

                        // Closes only the out-of-stock dialog; a login started above carries on
                        // without it.
                        dismiss()
                    }

                    findViewById<View>(R.id.btn_cancel).setOnClickListener {
                        dismiss()
                    }
                }

                // Outside apply, this dismisses the card itself, and with it its EventBus
                // registration, as soon as the out-of-stock dialog is up.
                dismiss()
            }

            "go_premium" -> {
                BillingManager2.goPremium(activity, "campaign")
            }

            "theme_store" -> {
                StoreFragment.launchTerminal(activity, null, null)
            }


            "configuration" -> {
                // Null extras become an empty Bundle, so start always receives a non-null
                // argument.
                ConfigurationsFragment.start(activity, extras ?: Bundle())
            }
        }
    }

    /**
     * Stores a Reminder record with the user's id, email and nickname. The progress dialog closes
     * on either outcome, and only the toast tells success from failure.
     */
    private fun saveReminder(info : UserInfo) {
        trackEvent("do_remind_me")
        val dialog = DialogFactory.companion.createProgressDialog(activity, activity.getString(R.string.loading), activity.getString(R.string.please_wait))
        dialog.show()
        val obj = LCObject().apply {
            setName("Reminder")
            put("uId", info.id)
            put("email", info.email)
            put("uName", info.nickName)
        }

        obj.save(object : ISucceedCallback{
            override fun onSucceed(data: String) {
                dialog.dismiss()
                Toast.makeText(activity, R.string.got_it, Toast.LENGTH_SHORT).show()
            }

            override fun onFail(error: String) {
                dialog.dismiss()
                Toast.makeText(activity, R.string.error_retry_again, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun trackEvent(event: String) {
        // Each event is logged with the campaign id and the source passed in at construction.
        val helper = CampaignTrigger.helper
        helper.log(activity, campaign.id, source, event)
    }

    private fun loadBanner(url: String, view: ImageView) {
        var finalUrl = url
        if (url.startsWith("drawable://")) {
            val resourceId = activity.resources.getIdentifier(url.replace("drawable://", ""), "drawable", activity.packageName)
            finalUrl = "drawable://$resourceId"
        }
        WrapImageLoader.getInstance().displayImage(finalUrl, view)
    }

    private fun requestLogin(callback: (UserInfo?) -> Unit) {
        // The callback is stored before registering, so any login event delivered afterwards finds
        // it.
        this.loginCallback = callback
        // The card is dismissed by now; it listens for the login until onUserLoggedIn.
        EventBus.getDefault().register(this)
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * Returns false instead of propagating an exception when show() throws. In that case an
     * "error" event is logged, and the last display time is not updated and no registration
     * happens.
     */
    fun showCampaign(): Boolean {
        try {
            show()
            trackEvent("show")
            configs.updateCampaignLastDisplayTime(campaign.id)
            // Registration comes after show() succeeds, and dismiss() unregisters it, so the card
            // only receives login events while it is displayed or a login it requested is pending.
            EventBus.getDefault().register(this)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            trackEvent("error")
            return false
        }

    }

    /**
     * Every way the card closes (the call-to-action, cancel, and out-of-stock paths) ends here, so
     * the card stops receiving login events.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Events without a user are ignored, so the pending callback never receives null from here.
     * A login ends the card's listening.
     */
    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        val user = event.user
        if (user != null) {
            EventBus.getDefault().unregister(this)
            loginCallback.invoke(user)
        }
    }
}
