/*
 * Hosts a theme plugin activity and bridges it to billing, referral tracking, campaigns, ads and
 * settings. onCreate registers on the EventBus, handles the install referrer once, sets up billing
 * and checks the signing certificate. When billing becomes ready or fails, querySkus fills skuMap
 * and then either handles an earlier purchase attempt or calls checkLoggedInUser, which may show
 * welcome or promotion dialogs that need skuMap entries. A VIP purchase flows through
 * verifyPurchase to savePurchase and markVipUser, and markVipUser retries the remote write up to a
 * fixed limit. Settings events from the bus are forwarded to the plugin only when it implements
 * the matching interface.
 */
package com.ss.berris.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import android.widget.Toast

import billing.ApplyThemeDialog
import billing.BillingCallback
import billing.BillingEvents
import billing.BillingLauncher
import billing.BillingManager
import billing.BillingManager2
import billing.BillingManager2.PurchaseStatus
import billing.SkuIds

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ss.a2is.pro.hud.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.BaseTerminalLauncher
import com.ss.arison.configs.ColorChangeEvent
import com.ss.arison.configs.InputMethodEvent
import com.ss.arison.configs.SettingsIntentFactory
import com.ss.arison.configs.TextSizeEvent
import com.ss.arison.configs.WallpaperEvent
import com.ss.arison.tutorial.BaseTutorialLauncher
import com.ss.berris.BaseBerrisLauncher
import com.ss.berris.InputMethodSettings
import com.ss.berris.ExtendedSettings
import com.ss.berris.LoadingCallback
import com.ss.berris.TextSizeSettings
import com.ss.berris.SettingsStore
import com.ss.berris.TextColorable
import com.ss.berris.ViewProvider
import com.ss.berris.PreviewItem
import com.ss.berris.analytics.Analytics
import com.ss.berris.analytics.UbAnalysis
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdPlacement
import com.ss.berris.ads.InterstitialAdActivity
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.util.PurchaseChecker
import com.ss.berris.util.StoreOpener
import com.ss.berris.configs.ConfigActivity
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.NotificationStyleEvent
import com.ss.berris.configs.contacts.DisableContactEvent
import com.ss.berris.configs.contacts.EnableContactEvent
import com.ss.berris.configs.values.KeyboardBackgroundEvent
import com.ss.berris.configs.values.KeyboardVibrationEvent
import com.ss.berris.configs.values.DisplaySymbolsEvent
import com.ss.berris.configs.values.KeyboardButtonColorEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardSoundEffectEvent
import com.ss.berris.configs.instant.InstantRunChangedEvent
import com.ss.berris.dialogs.DialogFactory
import com.ss.berris.impl.AppUtils
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.market.CampaignTrigger
import com.ss.berris.profile.ProfileDialog
import com.ss.berris.saas.LCObject
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.ThemeResetEvent
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import app.setup.RemoteConfigManager
import dimension.DimensionHelper
import license.LicenseManager
import fcm.PushNotificationEvent

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.bridge.AdBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.saas.ISucceedCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The overrides further down answer the implemented callback and bridge interfaces by starting the
 * premium, config, campaign and store flows defined in this class.
 */
class Home : InterstitialAdActivity(), LoadingCallback, AdBridge, IConfigBridge {

    /**
     * Created in onCreate before super.onCreate runs; onLoadResult uses it to track "GoPremium"
     * plus the source name.
     */
    lateinit var ubAnalysis: UbAnalysis

    /**
     * This lateinit field is assigned only in loadTheme, so playSound, displayCampaign,
     * showLandscapeCampaign and onLoadResult must not reach it before loadTheme has run, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var campaignHelper: CampaignTrigger
    /**
     * This getter re-reads plugin on every access, so each use sees the current plugin; the casts
     * below that are not guarded by an is-check throw ClassCastException when the plugin lacks
     * that type.
     */
    private val mRemoteActivity get() = plugin
    /**
     * Set to true while the premium dialog opened from onLoadResult is showing, and reset from
     * that dialog's status callback; while it is true, playSound skips the resume campaign.
     */
    private var isGoingPremium = false

    /**
     * verifySignature compares this expected value with toCharsString() of the first signing
     * certificate; any other signing key gives a mismatch, which ends the activity.
     */
    private val signature = "3082036d30820255a0030201020204261e59b3300d06092a864886f70d01010b05003067310b300906035504061302636e310e300c0603550408130568756e616e3111300f060355040713086368616e67736861310e300c060355040a13056d6f636161310e300c060355040b13056d6f636161311530130603550403130c59756a69616e204875616e67301e170d3135313132373037313933335a170d3433303431343037313933335a3067310b300906035504061302636e310e300c0603550408130568756e616e3111300f060355040713086368616e67736861310e300c060355040a13056d6f636161310e300c060355040b13056d6f636161311530130603550403130c59756a69616e204875616e6730820122300d06092a864886f70d01010105000382010f003082010a0282010100906f20a79740b0354436d7934ffe2a8cae74aaccf52c00115e259be9fb4ba38836562b14091654fc185414eed735194c7543481d75190477cd0dc116ad184a8b95ef99680b33a12a46cd83e2936449c422951bef7f8140d9dd1562e9321952d2e64a6bd99e292a57e523e5020a94add651469b587fa681782340ca1fd5088119e262fa79aa749ee015bdcf63115579d29a4ea3113b42df161df3b201e275a503eaaf785921d5fe37eee2f1adf08c751e75a8ed867888340dd43aa0a5417157320bbb72049b93dc0d234f789fcc12d3f900e3ae6714e458d82754f4e49ca4064572e9a66f6617a4273732b4b629e77b4defcb106000569a6f397bc892d2f5b2010203010001a321301f301d0603551d0e04160414f40f28df0a00f7a23eded61b53f8e6e41be65694300d06092a864886f70d01010b05000382010100610658b41281d14ea58097bf2b69eba8621d302876d78ec02d65d4c214e4482bf59602d295a3584de89d9345c2fe37d29fe706d2a4a417e9cd8fc8a7534a428a1d3f6d8d45a1031dfc05ab5e88be6152093cbfaed7ce4b2101c2c3c7111584f85bdf10bc3630b4acc9fd55477c428a025981afe5c66dd95c1c2983ad0ce6712e7f3de78f6ab43287f89c23058e69e26da30cafe19575b11123f7f4e872bc238377a119fe5b2577968e0b372ed541a41ca25b27b6a7a3b25a48de66f96480a4c6bab012aa9aad83938e9ac060aa7d104e67f568814969a59bf82ff43c59c3d46308ba19781ea6c4bf074dd9c73d22a562c0dd888e4522d132673b03138aec34b9"

    /**
     * A VIP user only gets the welcome-back dialog. Every other user gets the promotion dialog,
     * and the message is picked by the premium flag.
     */
    private fun showWelcomeDialog(info: UserInfo) {
        if (info.isVIPPremium) {
            showWelcomeBack(R.string.welcome_back_vip)
        } else {
            // For example, a user with isPremium true and isVIPPremium false sees the discount
            // message, and a user with neither flag set sees the plain one.
            val msg = if (info.isPremium) {
                R.string.promotion_go_premium_msg_discount
            } else {
                R.string.welcome_back_nill
            }
            showPromotionDialog(info, msg)
        }
    }

    /**
     * Keyed by sku id and filled by querySkus; a repeated id replaces the earlier entry.
     * showPromotionDialog needs both the VIP and the promotion entries.
     */
    val skuMap = HashMap<String, SkuItem>()
    private fun showPromotionDialog(user: UserInfo?, msgRes: Int) {
        // This value is only used as the log key for BillingEvents; a null user is logged as
        // "Null".
        val name = user?.packageName ?: "Null"
        BillingEvents.log(this, name, "show")
        val vip = skuMap[SkuIds.vipSku()]
        val p = skuMap[SkuIds.promotionSku()]

        // The dialog shows prices, so when either sku is missing (the query failed or has not
        // answered yet) nothing is shown and only a log line is written.
        if (null == p || null == vip) {
            logMessage("try display welcome dialog but sku is null")
            return
        }

        val d = Dialog(this, R.style.MGDialog)
        d.setContentView(R.layout.dialog_promotion_vip)
        d.show()

        val tv = d.findViewById<TextView>(R.id.purchase_msg_promotion)

        tv?.let {
            // The message resource is formatted with the VIP price as its first argument and the
            // promotion price as its second, and Html.fromHtml renders any markup in it.
            it.text = Html.fromHtml(getString(msgRes, vip.price, p.price))
        }

        // A known user gets the purchase button and the login button is hidden; without a user the
        // title turns into a login prompt and only the login button is shown.
        if (user != null) {
            val btnLogin = d.findViewById<View?>(R.id.btn_login)
            btnLogin?.visibility = View.GONE

            val btnVip = d.findViewById<View>(R.id.btn_go_vip)
            btnVip?.visibility = View.VISIBLE
            btnVip?.setOnClickListener {
                BillingEvents.log(this, name, "startVIP")
                // startPurchase returns whether the purchase flow could start. The callback
                // verifies and dismisses on an update, and only dismisses on a cancel.
                val launched = billingManager.startPurchase(p.sku, object : PurchaseItemCallback {
                    override fun onPurchasesUpdated(purchase: PurchaseItem) {
                        BillingEvents.log(this@Home, name, "updateVIP")
                        verifyPurchase(user, purchase)
                        d.dismiss()
                    }

                    override fun onPurchaseCancelled(item: PurchaseItem, code: Int) {
                        BillingEvents.log(this@Home, name, "cancelVIP")
                        d.dismiss()
                    }
                })
                // A failed launch is only logged, so the dialog stays open and the user can tap
                // again.
                if (!launched) {
                    BillingEvents.log(this, name, "failedVIP")
                }
            }
        } else {
            val loginTitle = d.findViewById<TextView>(R.id.purchase_title_promotion)
            loginTitle.setText(R.string.login)
            val btnLogin = d.findViewById<View?>(R.id.btn_login)
            val btnVip = d.findViewById<View>(R.id.btn_go_vip)

            btnVip?.visibility = View.GONE
            btnLogin?.visibility = View.VISIBLE
            btnLogin?.setOnClickListener {
                BillingEvents.log(this, name, "login")
                LoginActivity.start(this, true)
                d.dismiss()
            }
        }
    }

    /**
     * Nothing is granted unless DimensionHelper accepts the order id; in that case an alert offers
     * to send a support mail. A valid id sets VIP locally first, posts PremiumChangeEvent, then
     * stores the purchase with state 1 and marks the user VIP on the server.
     */
    private fun verifyPurchase(info: UserInfo, item: PurchaseItem) {
        val name = info.packageName
        if (!DimensionHelper.isValidOrderId(item.orderId)) {
            BillingEvents.log(this, name, "invalidOrderId")
            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog)
                .setTitle(R.string.invalid_id)
                .setMessage(R.string.failed_to_purchase_invalid_id)
                .setPositiveButton(R.string.send_email) { d, _ ->
                    val i = Intent(Intent.ACTION_SENDTO)
                    // The mailto data URI limits the chooser to mail apps; only the title extra
                    // carries text.
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_TEXT, "")
                    i.putExtra(Intent.EXTRA_TITLE, "Aris Premium Invalid Order Id")
                    i.data = Uri.parse("mailto:support@mail.example")
                    i.putExtra(Intent.EXTRA_SUBJECT, "")
                    startActivity(Intent.createChooser(i, getString(R.string.send_email)))
                    d.dismiss()
                }.show()
        } else {
            // The local flag and the event come before the remote writes, so the app reflects VIP
            // even if both writes fail.
            bPref.setPremiumVip(true)
            EventBus.getDefault().post(PremiumChangeEvent(true))
            savePurchase(item, 1, info)
            markVipUser(item, info)
        }
    }

    /**
     * Builds a "Purchases" record and reports success or failure through callback, which defaults
     * to a no-op; verifyPurchase does not pass one. A null user id and a missing install origin
     * are stored as empty strings.
     */
    private fun savePurchase(item: PurchaseItem, state: Int, info: UserInfo, callback: (Boolean) -> Unit = {}) {
        val obj = LCObject()
        obj.setName("Purchases")
        obj.put("uId", info.id ?: "")
        obj.put("sku", item.skuId)
        obj.put("price", item.price)
        obj.put("states", state)
        obj.put("version", AppUtils.getVersionName())
        obj.put("packageName", getPackageName())
        obj.put("orderId", item.orderId)
        obj.put("original", bPref.getOriginal() ?: "")
        logMessage("update purchase: ${info.id}, ${item.skuId}")
        obj.save(object : ISucceedCallback {
            override fun onFail(s: String?) {
                callback(false)
            }

            override fun onSucceed(s: String?) {
                callback(true)
            }
        })
    }

    /**
     * The remote write is skipped, with no progress dialog, when the sku equals the empty sku.
     * Each failure dismisses the progress dialog and calls this method again with retry + 1, so
     * attempts with retry 0 through 5 run (six writes) before exceedsRetryLimit(5) shows the
     * failure alert and stops.
     */
    private fun markVipUser(item: PurchaseItem, user: UserInfo, retry: Int = 0) {
        val progress = if (item.skuId != SkuIds.emptySku()) DialogFactory.createProgressDialog(this, getString(R.string.loading), getString(R.string.writing_purchase_information)) else null
        if (item.skuId != SkuIds.emptySku()) {
            val obj = LCObject()
            obj.setName("Users")
            // The save targets the "Users" record whose object id is the user's id and sets its
            // isVIP field.
            obj.setObjectId(user.id)
            obj.put("isVIP", true)
            obj.save(object : ISucceedCallback {
                override fun onFail(s: String?) {
                    logMessage("update purchase failed")
                    progress?.dismiss()
                    val name = user.packageName
                    if (!exceedsRetryLimit(name, retry)) {
                        markVipUser(item, user, retry + 1)
                        // The toast shows the retry value of the attempt that just failed, so the
                        // first failure reports 0.
                        Toast.makeText(this@Home, getString(R.string.retry_on_failure_to_write_purchase_info, retry), Toast.LENGTH_LONG).show()
                    }
                }

                // The VIP dialog is shown only after the server write succeeds, not after the
                // local grant in verifyPurchase.
                override fun onSucceed(s: String?) {
                    progress?.dismiss()
                    showVipDialog(user.packageName)
                }
            })
        }
    }

    private fun showVipDialog(name: String) {
        BillingEvents.log(this, name, "displayVIPDialog")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_became_vip)
        dialog.show()
        // The "more" button opens the store for this app's own package name, not for the plugin's
        // package.
        dialog.findViewById<View>(R.id.btn_more)?.setOnClickListener {
            StoreFragment.launchForPackage(this, getPackageName())
            dialog.dismiss()
        }
    }

    /**
     * The two remote flags are checked in order, and the first one that is set wins. In the
     * primary branch, a PurchaseChecker result of 1 suppresses the dialog. callback is attached
     * only in the secondary branch, so with the primary branch or neither flag it never runs, and
     * a caller's follow-up never happens.
     */
    private fun promptSetDefault(from: String, callback: (ApplyThemeDialog.Result) -> Unit = {}) {
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.displayOnResume())) {
            if (PurchaseChecker(this).check() == 1) {
                BillingEvents.log(this, from, "already_set_default")
                return
            }
            val d = ApplyThemeDialog(this, from, ApplyThemeDialog.primary())
            d.show()
        } else if (RemoteConfigManager().getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog())) {
            val d = ApplyThemeDialog(this, from, ApplyThemeDialog.secondary())
            d.setOnResult {
                callback(it)
            }
            d.show()
        }
    }

    /**
     * This constant caps the retry counter that markVipUser passes to exceedsRetryLimit.
     */
    private val maxPurchaseRetries = 5
    /**
     * Besides returning the result, a true result also logs the event and shows the failure alert
     * with a support-mail button, so callers must not show their own alert as well.
     */
    private fun exceedsRetryLimit(name: String, retry: Int): Boolean {
        if (retry >= maxPurchaseRetries) {
            BillingEvents.log(this, name, "purchaseVIPMaxRetry")
            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog)
                .setTitle(R.string.failed)
                .setMessage(R.string.failed_to_write_purchase_info)
                .setPositiveButton(R.string.send_email) { d, _ ->
                    val i = Intent(Intent.ACTION_SENDTO)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_TEXT, "")
                    i.putExtra(Intent.EXTRA_TITLE, "Aris Premium Error in purchasing VIP")
                    i.data = Uri.parse("mailto:support@mail.example")
                    i.putExtra(Intent.EXTRA_SUBJECT, "")
                    startActivity(Intent.createChooser(i, getString(R.string.send_email)))
                    d.dismiss()
                }.show()
            return true
        }
        return false
    }

    /**
     * then always receives the ad result. When the ad succeeded and the remote flag is set, the
     * go-premium dialog tagged "Ads" opens first.
     */
    private fun showAdThen(type: Int, then: (InterstitialAdActivity.AdResult) -> Unit) {
        loadAd(type) {
            if (it == InterstitialAdActivity.AdResult.SUCCEED && RemoteConfigManager().getBoolean(RemoteConfigManager.adEnabledGoPremiumV2())) {
                BillingManager2(this, billingManager, "Ads").show()
            }
            then(it)
        }
    }

    /**
     * A string that parses as a decimal ARGB int is used as a color: it goes on the image's
     * HorizontalScrollView parent when there is one, otherwise it becomes a ColorDrawable.
     */
    private fun setBackground(s: String) {
        val imageView = (mRemoteActivity as PreviewItem).getImageView()
        try {
            val color = s.toInt()
            val parent = imageView.parent
            if (parent is HorizontalScrollView) {
                parent.setBackgroundColor(color)
            } else {
                imageView.setImageDrawable(ColorDrawable(color))
            }
        } catch (e: NumberFormatException) {
            val pkg = (mRemoteActivity as Activity).packageName
            if (s.contains(pkg)) {
                imageView.setImageResource(((mRemoteActivity as PreviewItem).getBackgroundValue()).replace("drawable://", "").toInt())
            } else
                WrapImageLoader.getInstance().displayImageFixHeight(s, imageView)
        }
    }

    private fun logMessage(s: String) {
        Logger.d("Home", s)
    }

    /**
     * Both views are looked up without null checks, so the layout must contain both ids.
     */
    private fun showWelcomeBack(msgRes: Int) {
        val d = Dialog(this, R.style.MGDialog)
        d.setContentView(R.layout.dialog_welcome_back)
        d.show()

        d.findViewById<TextView>(R.id.purchase_msg_promotion).setText(msgRes)

        d.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            d.dismiss()
        }
    }

    private fun handleReferrer(s: String) {
        val payload = s.replace("encrypted=", "")
        val script = MarketingHelper.decrypt(payload)
        logMessage("referrer decryption -> $script")

        val pri = PRI.parse(script)
        if (pri != null) {
            bPref.setOriginal("pipe://id=${pri.id}")
        } else {
            bPref.setOriginal("pipe://NULL")
        }

        // The decrypted script only runs when the current plugin can execute scripts; otherwise
        // the origin is still recorded.
        if (mRemoteActivity is IScriptExecutor) {
            logMessage("executing...")
            (mRemoteActivity as IScriptExecutor).execute(script)
        }
    }

    /**
     * The invitation code found in the referrer is handed to the profile dialog.
     */
    private fun showFeedbackDialog(code: String) {
        ProfileDialog(this, code, true).show()
    }

    /**
     * compare the signing certificate with the expected one
     */
    private fun verifySignature() {
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        // Only the first entry of signatures is compared. On a mismatch, an event is logged and an
        // alert is shown.
        if (info.signatures[0].toCharsString() != signature) {
            Analytics.logEvent(this, "Invalid_sig")
            AlertDialog.Builder(this).setTitle(R.string.invalid_signature)
                .setMessage(R.string.invalid_signature_content)
                .setPositiveButton(R.string.ok) { d, _ ->
                    StoreOpener.open(this, DimensionHelper.build(this, packageName))
                    d.dismiss()
                }
                .setOnDismissListener {
                    // Any dismissal, including the OK path that opens the store page, finishes
                    // this activity.
                    finish()
                }.show()
        }
    }

    /**
     * show a campaign in landscape mode
     */
    private fun showLandscapeCampaign() {
        // The landscape campaign runs only when the landscape resource flag is true, and its
        // completion callback does nothing.
        if (resources.getBoolean(R.bool.landscape)) {
            campaignHelper.trigger(RemoteConfigManager.getDisplayLastMinuteDiscount(), "landscape") {}
        }
    }

    /**
     * check if there is any logged in user
     * from other themes
     */
    private fun checkLoggedInUser() {
        // Carries a login over from other installed themes when this package has no user yet. It
        // counts the other themes, reads each one's stored user, then logs in, copies the premium
        // flags and greets the user, or promotes login.
        logMessage("checking logged in user")
        val mgr = UserManager(this)
        if (null != mgr.getUser()) {
            return
        }

        val activities = findLauncherActivities()

        var result: UserInfo? = null
        var otherThemes = 0
        if (activities != null) {
            logMessage("themes: ${activities.size}")
            for (info in activities) {
                val themePackage = info.activityInfo.packageName
                // The query also returns this package, which is skipped so that only other themes
                // are counted and read.
                if (themePackage != null && themePackage != packageName) {
                    otherThemes++
                    val theme = UserManager(this, themePackage).getUser()
                    logMessage("query user-> $themePackage, ${theme?.nickName ?: "nil"}")
                    if (theme != null) {
                        logMessage("another user: ${theme?.packageName}: ${theme.isPremium}, ${theme.isVIPPremium}")

                        // prefer a VIP user, then a premium one, then the first one found
                        if (theme.isVIPPremium) {
                            result = theme
                            break
                        }
                        // Example: A (plain user), then B (premium), then C (VIP). A is taken
                        // because result is null, B replaces it as premium, and C replaces it and
                        // stops the loop. With A premium and B plain, A is kept.
                        if (theme.isPremium || result == null) {
                            result = theme
                        }
                    }
                }
            }
        } else {
            logMessage("get null from themes")
        }

        // Three outcomes are logged: a user was found, other themes exist but none has a user, or
        // there are no other themes ("First").
        if (otherThemes != 0) {
            if (null != result) {
                // The other theme's user is saved as this package's login, premium or VIP is set
                // locally, and PremiumChangeEvent is posted before the welcome dialog.
                mgr.login(result)
                if (result.isPremium) {
                    bPref.setPremium(true)
                    EventBus.getDefault().post(PremiumChangeEvent(true))
                } else if (result.isVIPPremium) {
                    bPref.setPremiumVip(true)
                    EventBus.getDefault().post(PremiumChangeEvent(true))
                }
                Analytics.logEvent(this, "LogInAris2", if (result.isVIPPremium) "VIP" else if (result.isPremium) "Premium" else "Nothing")
                showWelcomeDialog(result)
            } else {
                Analytics.logEvent(this, "LogInAris2", "Null")
                // The login promotion for the "no user" case appears at most once, under the
                // "log_in_aris_not_logged_in" first-use key.
                if (configurations.isFirstTimeUsing("log_in_aris_not_logged_in")) {
                    showPromotionDialog(null, R.string.welcome_back_not_logged_in)
                }
            }
        } else {
            Analytics.logEvent(this, "LogInAris2", "First")
        }
    }

    /**
     * Lists the activities that declare the "com.ss.aris.start" action with the default category,
     * one per installed theme, this app included.
     */
    private fun findLauncherActivities(): List<ResolveInfo>? {
        return Intent("com.ss.aris.start").let {
            it.addCategory(Intent.CATEGORY_DEFAULT)
            packageManager.queryIntentActivities(it, 0)
        }
    }

    /**
     * Both the ready and the failed callbacks call querySkus, so the login check runs even when
     * billing setup fails. billingManager is assigned here and is used later by onPause and
     * onResume.
     */
    private fun setupBilling() {
        billingManager = BillingManager(this)
        billingManager.setup(this, object : BillingCallback {
            override fun onReady() {
                querySkus()
            }

            override fun onFailed(result: Boolean) {
                querySkus()
            }
        })
    }

    /**
     * The VIP and promotion skus are queried together. A null list leaves skuMap unchanged, and
     * the dialogs that need prices then return early.
     */
    private fun querySkus() {
        val skus = listOf(SkuIds.vipSku(), SkuIds.promotionSku())
        billingManager.query(skus, SkuIds.queryType(), object : SkusQueryCallback {
            override fun onSkuDetailsResponse(list: List<SkuItem>?) {
                list?.forEach { skuMap[it.sku] = it }
                // A purchase attempt recorded earlier takes this run's turn, and checkLoggedInUser
                // is skipped. Without full access, a logged-in user is sent to login again;
                // otherwise an alert offers help, through a store link when the region check is
                // true and through mail otherwise.
                if (bPref.hasAttemptedPurchase()) {
                    if (!bPref.hasFullAccess()) {
                        val u = UserManager(this@Home).getUser()
                        if (u != null) {
                            LoginActivity.start(this@Home, false)
                            BillingEvents.log(this@Home, "attempt1")
                        } else {
                            BillingEvents.log(this@Home, "attempt2")
                            AlertDialog.Builder(this@Home)
                                .setTitle(R.string.purchase_failed)
                                .setMessage(R.string.has_purchase_attempt)
                                .setPositiveButton(R.string.ok) { d, _ ->
                                    if (AppUtils.isChina()) {
                                        StoreOpener.open(this@Home, "https://link.example/a")
                                    } else {
                                        StoreOpener.openEmail(this@Home, "support@mail.example", "Purchase Has Failed(code 109)", "")

                                    }
                                    d.dismiss()
                                }.show()
                        }
                    }
                    // The attempt flag is cleared whether or not access was confirmed, so the
                    // notice appears once per recorded attempt.
                    bPref.setHasAttemptPurchase(false)
                } else
                    checkLoggedInUser()
            }

        })
    }

    /**
     * Shows a reward interstitial. If it does not succeed and the remote flag is set, the
     * last-minute offer is tried once, under its first-use key.
     */
    private fun displayAdOnResume() {
        logMessage("displayAdOnResume")
        showAdThen(AdPlacement.getRewardInterstitialType()) {
            if (it != InterstitialAdActivity.AdResult.SUCCEED && RemoteConfigManager().getBoolean(RemoteConfigManager.goPremiumAD1PlacementOnly())) {
                if (configurations.isFirstTimeUsing("lastMinuteDiscount")) {
                    // Milliseconds until the promotion ends are divided by 60000 to give minutes.
                    // For example, an end time 15 minutes ahead gives 900000 / 60000 = 15, which
                    // is in range; an end time already past gives zero or less and is skipped.
                    val minutes = (bPref.getPromotionEndTime() - System.currentTimeMillis()) / 60000
                    if (minutes in 1..30) {
                        onLoadResult(false, "lastMinute")
                        return@showAdThen
                    }
                }
            }
        }
    }

    /**
     * Runs once per install under the "check_referrer" first-use key, and also sets the
     * "new_user_282" flag. Only a setup code of 0 is handled; any other code is logged as unknown.
     */
    private fun checkInstallReferrer() {
        if (configurations.isFirstTimeUsing("check_referrer")) {
            configurations.set("new_user_282", true)
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() {
                    logMessage("disconnected")
                }

                @SuppressLint("SwitchIntDef")
                override fun onInstallReferrerSetupFinished(code: Int) {
                    when (code) {
                        // the referrer service answered successfully
                        0 -> {
                            val response = referrerClient.installReferrer
                            val ref = response.installReferrer
                            Log.d("Abskwjejx", "referrer: $ref")
                            var handled = false
                            // A launch intent carrying "extra.script" takes precedence: the origin
                            // comes from parsing that script, and the referrer string itself is
                            // not stored.
                            if (intent.hasExtra("extra.script")) {
                                val v = intent.getStringExtra("extra.script")
                                Analytics.logEvent(this@Home, "installed_f_encryption")
                                val p = PRI.parse(v)
                                if (p != null) {
                                    bPref.setOriginal("pipe://id=${p.id}")
                                } else {
                                    bPref.setOriginal("pipe://NULL")
                                }
                                handled = true
                            } else {
                                // Otherwise the raw referrer is stored as the origin and checked
                                // against several markers. More than one can match; for instance,
                                // a referrer containing both "adsplayload" and "invitation_code"
                                // logs both events. An "encrypted" prefix also overwrites the
                                // origin through handleReferrer.
                                bPref.setOriginal(ref)
                                if (ref.startsWith("original")) {
                                    Analytics.logEvent(this@Home, "installed_f_themes")
                                    handled = true
                                }
                                if (ref.contains("adsplayload")) {
                                    bPref.setFromAdCampaign(true)
                                    Analytics.logEvent(this@Home, "installed_f_campaign")
                                    handled = true
                                }
                                if (ref.contains("invitation_code")) {
                                    Analytics.logEvent(this@Home, "installed_f_invitation")
                                    handled = true
                                }
                                if (ref.startsWith("encrypted")) {
                                    Analytics.logEvent(this@Home, "installed_f_encrypted")
                                    handleReferrer(ref)
                                    handled = true
                                }
                            }
                            // An unrecognised referrer is logged under its first ten characters at
                            // most. For example, "utm_source=x" gives "installed_f_utm_source".
                            if (!handled) {
                                Analytics.logEvent(this@Home, "installed_f_" + ref.substring(0, Math.min(ref.length, 10)))
                            }

                            // This runs on both paths. The referrer is split on "&" and then "=",
                            // and the first piece with exactly two parts is used.
                            // "invitation_code=AB12&x=y" opens the feedback dialog with "AB12",
                            // but a differently named first pair means a later invitation code is
                            // ignored.
                            val kv = ref.split("&").map { it.split("=") }.firstOrNull { it.size == 2 }
                            kv?.let {
                                logMessage("${it[0]} -> ${it[1]}")
                                if (it[0] == "invitation_code") {
                                    showFeedbackDialog(it[1])
                                }
                            }
                        }
                        else -> {
                            Analytics.logEvent(this@Home, "installed_f_unknow")
                        }
                    }
                }

            })
        }
    }

    fun setGoingPremium(k: Boolean) {
        this.isGoingPremium = k
    }

    /**
     * When the remote int equals loginRequiredGoVIP, the in-app premium dialog opens and
     * isGoingPremium stays true until its status arrives; otherwise BillingLauncher handles the
     * source name.
     */
    override fun onLoadResult(flag: Boolean, name: String) {
        if (RemoteConfigManager().getInt(RemoteConfigManager.minsToWatchRewardVideo()) == RemoteConfigManager.loginRequiredGoVIP()) {
            ubAnalysis.track("GoPremium$name")
            isGoingPremium = true
            BillingManager2(this, billingManager, name)
                .setOnStatus { status ->
                    logMessage("premium dialog dismissed -> $status")
                    setGoingPremium(false)

                    // A failed purchase triggers a campaign and then the set-default prompt, and a
                    // completed purchase does nothing more. Any other status prompts, and only a
                    // NONE result from the secondary prompt leads to the banner-type ad; a failed
                    // ad for "widget" triggers the go-premium campaign.
                    when (status) {
                        PurchaseStatus.PURCHASE_FAILED -> {
                            campaignHelper.trigger(RemoteConfigManager.getCampaignLandscapeEntered(), "purchaseFailed") {
                                promptSetDefault(name)
                            }
                        }

                        PurchaseStatus.PURCHASED -> {

                        }

                        else -> {
                            promptSetDefault(name) {
                                if (it == ApplyThemeDialog.Result.NONE) {
                                    showAdThen(AdPlacement.getHomeBannerType()) { s ->
                                        logMessage("try display ad -> $s")
                                        BillingEvents.log(this, name, "ad_$s")
                                        if (s != InterstitialAdActivity.AdResult.SUCCEED && name == "widget") {
                                            campaignHelper.trigger(RemoteConfigManager.getCampaignInterstitialOnResumePro(), "go_premium") { }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                .show()
        } else {
            BillingLauncher.launch(this, name)
        }
    }

    /**
     * Returns true when the prefs report any premium level.
     */
    override fun isLoading(): Boolean {
        return bPref.isAnyPremium()
    }

    /**
     * The plugin is asserted non-null with !!, and an empty package name is used when
     * pluginPackage is null.
     */
    override fun config() {
        startActivity(Intent(this, ConfigActivity::class.java)
            .putExtras(SettingsIntentFactory().buildArgs(this, mRemoteActivity!!, pluginPackage ?: "")))
    }


    override fun playSound() {
        super.playSound()
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldGoPremiumAfterAd())) {
            logMessage("adNotDisplayedOnResume but isGoingPremium=${isGoingPremium}")
            // The resume campaign is skipped while the premium dialog is open and until the
            // plugin's tutorial is finished; the plugin must be a BaseTutorialLauncher or the cast
            // throws.
            if (!isGoingPremium) {
                if ((mRemoteActivity as BaseTutorialLauncher).isFinished()) {
                    logMessage("try display ad on resume")
                    // A licensed install uses the resume campaign key and an unlicensed one uses
                    // the VIP-failed key; either way displayAdOnResume runs after the campaign.
                    val s = if (LicenseManager.isLicensed()) {
                        RemoteConfigManager.getCampaignInterstitialOnResume()
                    } else {
                        RemoteConfigManager.getCampaignVipFailed()
                    }
                    campaignHelper.trigger(s, "resume") {
                        displayAdOnResume()
                    }
                } else {
                    logMessage("try display ad but tutorial not finished")
                }
            }
        }
    }

    /**
     * Passes the request straight to campaignHelper, so it needs loadTheme to have run first.
     */
    override fun displayCampaign(remoteKey: String, from: String, then: () -> Unit) {
        logMessage("displayCampaign from $from")
        campaignHelper.trigger(remoteKey, from, then)
    }

    override fun loadTheme() {
        super.loadTheme()
        // Created after super.loadTheme so that the plugin exists for buildArgs; the !! throws if
        // it is still null.
        campaignHelper = CampaignTrigger(this, bPref, SettingsIntentFactory().buildArgs(this, mRemoteActivity!!, pluginPackage ?: ""))
        showLandscapeCampaign()
    }

    override fun onCreate(bundle: Bundle?) {
        // Prefs and analytics are assigned before super.onCreate runs.
        setBPref(BerrisPrefs(this))
        ubAnalysis = UbAnalysis(this);
        super.onCreate(bundle)
        // This registration is paired with the unregister in onDestroy, so the bus does not keep
        // this activity after it is destroyed.
        EventBus.getDefault().register(this)

        checkInstallReferrer()
        setupBilling()

        // The signature check comes after referrer handling and billing setup have started, so
        // those calls are already under way if a mismatch finishes the activity.
        verifySignature()

        // This key is built only for the debug log line below.
        val k = RemoteConfigManager.tutorialYoutubeLangs() + "_" + AppUtils.getFlavorName(this)

        logMessage("remote config: test -> ${RemoteConfigManager().getString(RemoteConfigManager.tutorialYoutubeLangs())}, $k -> ${RemoteConfigManager().getString(k)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The contact handlers cast without a type check, so they assume the plugin is a
     * BaseTerminalLauncher.
     */
    @Subscribe
    fun onDisableContactEvent(event: DisableContactEvent) {
        (mRemoteActivity as BaseTerminalLauncher).removeContactPipe()
    }

    @Subscribe
    fun onEnableContactEvent(event: EnableContactEvent) {
        (mRemoteActivity as BaseTerminalLauncher).loadContactPipe()
    }

    /**
     * This handler and the settings handlers after it forward the event only when the plugin
     * implements the matching interface; otherwise the event is dropped silently.
     */
    @Subscribe
    fun onInputMethodChangeEvent(event: InputMethodEvent) {
        if (mRemoteActivity is InputMethodSettings) (mRemoteActivity as InputMethodSettings).applyInputMethod(event.value)
    }

    @Subscribe
    fun onNotificationStyleChanged(event: NotificationStyleEvent) {
        if (mRemoteActivity is INotification) (mRemoteActivity as INotification).onNotificationStyleChanged(event.getStyle())
    }

    @Subscribe
    fun onInstantRunChanged(event: InstantRunChangedEvent) {
        if (mRemoteActivity is IInstantRun) (mRemoteActivity as IInstantRun).updateInstantRuns()
    }

    @Subscribe
    fun onKeyboardBackgroundColorSet(event: KeyboardBackgroundEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyKeyboardBackgroundColor(event.color)
    }

    /**
     * Button color goes through ExtendedSettings, while the other keyboard values go through
     * SettingsStore.
     */
    @Subscribe
    fun onKeyboardButtonColorSet(event: KeyboardButtonColorEvent) {
        if (mRemoteActivity is ExtendedSettings) (mRemoteActivity as ExtendedSettings).applyKeyboardButtonColor(event.color)
    }

    @Subscribe
    fun onKeyboardSoundEffectEnabled(event: KeyboardSoundEffectEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyKeyboardSoundEffect(event.enabled)
    }

    @Subscribe
    fun onDisplaySymbolsSet(event: DisplaySymbolsEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyDisplaySymbols(event.enabled)
    }

    @Subscribe
    fun onKeyboardVibrationSet(event: KeyboardVibrationEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyKeyboardVibration(event.vibration)
    }

    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardStyleEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyKeyboardStyle(event.style)
    }

    @Subscribe
    fun onKeyboardTextColorSet(event: KeyboardTextColorEvent) {
        if (mRemoteActivity is SettingsStore) (mRemoteActivity as SettingsStore).applyKeyboardTextColor(event.color)
    }

    /**
     * Lifecycle events are forwarded without an analytics event, unlike onNotificationReceived
     * below.
     */
    @Subscribe
    fun onNotificationLifecycleReceived(event: NotificationLifecycleEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(logTag, "received notification")
            (mRemoteActivity as INotification).onNotificationLifecycleEvent(event)
        } else {
            Logger.d(logTag, "received notification but activity is not INotification")
        }
    }

    @Subscribe
    fun onNotificationReceived(event: NotificationEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(logTag, "received notification")
            // Only forwarded notifications are counted, so events that reach a plugin which is not
            // an INotification are not logged.
            Analytics.logEvent(this, "notification_received")
            (mRemoteActivity as INotification).onNotificationEvent(event)
        } else {
            Logger.d(logTag, "received notification but activity is not INotification")
        }
    }

    /**
     * onPause and onResume forward to billingManager, which setupBilling assigned during onCreate.
     */
    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    /**
     * Unlike the guarded handlers, this one assumes the plugin implements IPushNotification and
     * passes on the payload fields and the image.
     */
    @Subscribe
    fun onPushNotificationEvent(event: PushNotificationEvent) {
        (mRemoteActivity as IPushNotification).displayNotification(event.payload.title, event.payload.body,
            event.payload.link, event.payload.linkType, event.image)
    }

    /**
     * A theme reset only re-notifies a plugin that is a BaseBerrisLauncher.
     */
    @Subscribe
    fun onResetEvent(event: ThemeResetEvent) {
        if (mRemoteActivity is BaseBerrisLauncher) {
            (mRemoteActivity as BaseBerrisLauncher).notifyReady()
        }
    }

    /**
     * The restart itself is done by the inherited restart().
     */
    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(logTag, "onRestartEvent")
        restart()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
    }

    /**
     * A long press on the plugin's item view opens the home config for that plugin, and returning
     * true consumes the press.
     */
    override fun onTargetCreated() {
        Logger.d(logTag, "onTargetCreated: ${mRemoteActivity?.javaClass?.name}")
        if (mRemoteActivity is ViewProvider) {
            val v = (mRemoteActivity as ViewProvider).getItemView()
            Logger.d(logTag, "view == null? ${v == null}")
            v?.setOnLongClickListener {
                HomeConfigActivity.launch(this, mRemoteActivity!!, pluginPackage ?: "")
                true
            }
        }

        if (mRemoteActivity is PreviewItem) {
            // A wallpaper saved for this plugin package wins; an empty one falls back to the
            // plugin's default, and a null default returns without setting any background.
            var s = bPref.getWppValue(pluginPackage ?: "")
            if (s.isEmpty()) {
                s = (mRemoteActivity as PreviewItem).getBackgroundValue() ?: return
            }
            setBackground(s)
        }
    }

    @Subscribe
    fun onTextColorSet(event: ColorChangeEvent) {
        // Color types other than BASE use the typed setter. BASE uses the plain TextColorable
        // setter, which assumes the ITextureAris plugin is also TextColorable.
        if (mRemoteActivity is ITextureAris) {
            if (event.getType() != ITextureAris.ColorType.BASE) (mRemoteActivity as ITextureAris).setTextColor(event.getType(), event.getColor())
            else (mRemoteActivity as TextColorable).setTextColor(event.getColor())
        } else if (mRemoteActivity is TextColorable) {
            (mRemoteActivity as TextColorable).setTextColor(event.getColor())
        }
    }

    /**
     * Text size reaches only plugins that implement TextSizeSettings.
     */
    @Subscribe
    fun onTextSizeChange(event: TextSizeEvent) {
        if (mRemoteActivity is TextSizeSettings) {
            (mRemoteActivity as TextSizeSettings).applyTextSize(event.textSize)
        }
    }

    /**
     * The event's flag and source are passed through to the login screen unchanged.
     */
    @Subscribe
    fun onUserLoginRequestEvent(event: LoginRequestEvent) {
        LoginActivity.start(this, false, event.flag, event.from)
    }

    /**
     * A selected wallpaper is applied through setBackground, so it follows the same color,
     * resource or image rules.
     */
    @Subscribe
    fun onWallpaperSelected(event: WallpaperEvent) {
        if (mRemoteActivity is PreviewItem) {
            setBackground(event.getWallpaper())
        }
    }

    /**
     * The store opens for the plugin's package, or for an empty package name when pluginPackage is
     * null.
     */
    override fun store() {
        StoreFragment.launchForPackage(this, pluginPackage ?: "")
    }

}
