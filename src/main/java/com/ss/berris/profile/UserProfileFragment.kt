/*
 * Runs the user profile screen: usage stats, achievement badges, installed and suggested themes,
 * and buttons for sharing a name card, signing out, inviting and buying premium. onViewCreated
 * wires the buttons, creates the billing manager, fills the stats and binds every badge click. The
 * base class later calls onAgentsLoaded, which recolours the collector badges and rebuilds the
 * theme list, and onUserReady, which fetches invitees and may show an invite reward. The
 * billingManager field is set only in onViewCreated, so onPause, onResume and onGoPremium depend
 * on that having run first.
 */
package com.ss.berris.profile

import android.app.Dialog
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.ApplyThemeDialog
import billing.BillingManager
import billing.BillingManager2
import com.ss.a2is.pro.hud.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.analytics.Analytics
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.util.InviteThreshold
import com.ss.berris.util.PurchaseChecker
import com.ss.berris.util.StoreOpener
import com.ss.berris.saas.LCQuery
import com.ss.berris.store.StoreFragment
import com.ss.common.share.ShareLauncher
import com.ss.overlay.NameCardRenderer
import dimension.DimensionHelper
import app.setup.RemoteConfigManager
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import org.greenrobot.eventbus.EventBus

class UserProfileFragment : AgentFragment() {
    /**
     * Ignores the chosen platform; shareImage attaches it so the launcher gets a listener that
     * does nothing.
     */
    private class NoOpShareListener : ShareLauncher.ShareListener {
        override fun share(platform: String) {}
    }

    /**
     * Closes the badge dialog before running the action, so any dialog or screen the action opens
     * does not appear under it.
     */
    private class DismissAndInvokeListener(
        private val dialog: Dialog,
        private val onAction: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
            onAction()
        }
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingManager: BillingManager
    /**
     * Posts a premium-on event to EventBus before showing the reward dialog; user!! throws if no
     * user is loaded.
     */
    private fun showInviteReward(score: Int, rank: Int) {
        EventBus.getDefault()
            .post(PremiumChangeEvent(true))
        InviteRewardDialog(context, user!!.invitationCode, score, rank, false).show()
    }

    private fun showBadgeDialog(iconRes: Int, textRes: Int, onAction: () -> Unit) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_badge)
        dialog.findViewById<TextView>(R.id.badge_text).setText(textRes)
        dialog.findViewById<ImageView>(R.id.badge_icon).setImageResource(iconRes)
        dialog.findViewById<View>(R.id.badge_button)
            .setOnClickListener(DismissAndInvokeListener(dialog, onAction))
        dialog.show()
    }

    /**
     * Reads view.tag as String for both analytics events, so each badge view must carry a String
     * tag or the click throws. "show" is logged when the dialog opens; "click" is logged only when
     * its button is pressed, just before the action runs.
     */
    private fun bindBadgeClick(view: View, iconRes: Int, textRes: Int, onAction: () -> Unit) {
        view.setOnClickListener {
            Analytics.trackEvent(context, "Badge", "show", view.tag as String)
            showBadgeDialog(iconRes, textRes) {
                Analytics.trackEvent(context, "Badge", "click", view.tag as String)
                onAction()
            }
        }
    }

    private fun shareImage(text: String, bitmap: Bitmap?) {
        ShareLauncher(context, text)
            .setImage(bitmap)
            .setListener(NoOpShareListener())
            .show()
    }

    /**
     * The customization count is the size of configurations; launches and categories come from
     * ExecutionStatistics. It runs once, from onViewCreated.
     */
    private fun updateStats() {
        view!!.findViewById<TextView>(R.id.value_customization_tv).text =
            configurations.size.toString()
        val instance = ExecutionStatistics.getInstance(context)
        view!!.findViewById<TextView>(R.id.value_launches_tv).text =
            instance.launches().toString()
        view!!.findViewById<TextView>(R.id.value_launch_cat_tv).text =
            instance.category().toString()
    }

    /**
     * Home runs a purchase check, premium and VIP start the purchase flow only if that tier is not
     * owned yet, both collector badges open the store terminal for this app's own package, and the
     * share badge only shows its dialog.
     */
    private fun setupBadges() {
        val homeView = view!!.findViewById<ImageView>(R.id.badge_home)
        bindBadgeClick(homeView, R.drawable.badge_home, R.string.badge_desc_home) {
            PurchaseChecker(context).check()
        }

        val premiumView = view!!.findViewById<ImageView>(R.id.badge_premium)
        bindBadgeClick(premiumView, R.drawable.badge_premium, R.string.badge_desc_premium) {
            if (!prefs.isPremium()) onGoPremium()
        }

        val vipView = view!!.findViewById<ImageView>(R.id.badge_vip)
        bindBadgeClick(vipView, R.drawable.badge_vip, R.string.badge_desc_vip) {
            if (!prefs.isPremiumVip()) {
                onGoPremium()
            }
        }

        val collector1View = view!!.findViewById<ImageView>(R.id.badge_collector_1)
        bindBadgeClick(
            collector1View,
            R.drawable.badge_collector_1,
            R.string.badge_desc_collector_1
        ) {
            StoreFragment.launchTerminal(context, context.packageName, null)
        }

        val collector2View = view!!.findViewById<ImageView>(R.id.badge_collector_2)
        bindBadgeClick(
            collector2View,
            R.drawable.badge_collector_2,
            R.string.badge_desc_collector_2
        ) {
            StoreFragment.launchTerminal(context, context.packageName, null)
        }

        val shareView = view!!.findViewById<ImageView>(R.id.badge_share)
        bindBadgeClick(shareView, R.drawable.badge_share, R.string.badge_desc_share) {}
    }

    /**
     * isPremium is read before the fetch starts, so the callback uses the value from request time.
     * A reward is shown when the returned rank is at least InviteThreshold.minScore and that value
     * was false.
     */
    private fun refreshCollectorBadges(info: UserInfo) {
        val isPremium = prefs.isPremium()
        InviteeLoader.fetch(
            context,
            info
        ) { list: List<ISObject>?, score: Int, rank: Int ->
            queryInvitees(list)
            if (rank >= InviteThreshold.minScore && !isPremium) {
                showInviteReward(score, rank)
            }
        }
    }

    // Looks up the user records of all invitees in a single OR query
    private fun queryInvitees(list: List<ISObject>?) {
        // A null or empty list skips the network and goes straight to onInviteesLoaded with null.
        if (list != null && list.isNotEmpty()) {
            // Builds one query per invitee, each matching the invitee's id against objectId in
            // Users; three invitees give three sub-queries.
            val queries = ArrayList<LCQuery>()
            for (invitee in list) {
                val inviteeId = invitee.getString("inviteeId")
                val query = LCQuery()
                query.setName("Users")
                query.equalTo("objectId", inviteeId)
                queries.add(query)
            }
            // A fresh query ORs the sub-queries, so every invitee record comes back in one
            // request.
            val query = LCQuery()
            query.or(*queries.toTypedArray()).find(object : IFoundCallback {
                override fun found(list: List<ISObject>?) {
                    onInviteesLoaded(list)
                }

                // A failed lookup is passed on as null, the same as having no invitees.
                override fun onFailed() {
                    onInviteesLoaded()
                }
            })
        } else {
            onInviteesLoaded()
        }
    }

    private fun onInviteesLoaded(invitees: List<ISObject>? = null) {
    }

    /**
     * The count comes from the base class and is returned unchanged; this override only swaps
     * icons. A non-null installedAgents updates just the two collector badges, for example
     * countBadges(3) from onAgentsLoaded. Null updates home, premium, VIP and share instead. Each
     * badge shows its coloured drawable when hasBadge holds and the _gray one when it does not.
     */
    override fun countBadges(installedAgents: Int?): Int {
        val x = super.countBadges(installedAgents)
        if (installedAgents != null) {
            view!!.findViewById<ImageView>(R.id.badge_collector_1).setImageResource(
                if (hasBadge(badgeFirst))
                    R.drawable.badge_collector_1
                else
                    R.drawable.badge_collector_1_gray)

            view!!.findViewById<ImageView>(R.id.badge_collector_2).setImageResource(
                if (hasBadge(badgeSecond))
                    R.drawable.badge_collector_2
                else
                    R.drawable.badge_collector_2_gray)
        } else {

            view!!.findViewById<ImageView>(R.id.badge_home).setImageResource(
                if (hasBadge(badgeHome))
                    R.drawable.badge_home
                else
                    R.drawable.badge_home_gray)

            view!!.findViewById<ImageView>(R.id.badge_premium).setImageResource(
                if (hasBadge(badgePremium))
                    R.drawable.badge_premium
                else
                    R.drawable.badge_premium_gray)

            view!!.findViewById<ImageView>(R.id.badge_vip).setImageResource(
                if (hasBadge(badgeVip))
                    R.drawable.badge_vip
                else
                    R.drawable.badge_vip_gray)


            view!!.findViewById<ImageView>(R.id.badge_share).setImageResource(
                if (hasBadge(badgeSharer))
                    R.drawable.badge_share
                else
                    R.drawable.badge_share_gray)
        }
        return x
    }

    /**
     * The status listener does nothing after a completed purchase. For any other status it shows
     * ApplyThemeDialog, but only if the remote flag displaySetDefaultHomeDialog is true.
     * activity!! requires the fragment to be attached.
     */
    fun onGoPremium() {
        BillingManager2(activity!!, billingManager, "config").setOnStatusListener {
            if(it == BillingManager2.PurchaseStatus.PURCHASED) return@setOnStatusListener
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog)) {
                ApplyThemeDialog(activity!!, "config", ApplyThemeDialog.limit).show()
            }
        }.show()
    }

    /**
     * While loginCallback is non-null, the invitee refresh is skipped.
     */
    override fun onUserReady(user: UserInfo) {
        if (loginCallback == null) {
            refreshCollectorBadges(user)
        }
    }

    /**
     * The group is cleared first, so repeated calls do not add duplicate rows.
     */
    override fun onAgentsLoaded(list: List<ResolveInfo>) {
        super.onAgentsLoaded(list)

        countBadges(list.size)

        val pm = context!!.packageManager
        val themesGroup = view!!.findViewById<LinearLayout>(R.id.installed_themes_group)
        themesGroup.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Installed packages are collected here so that the catalog loop below can skip them. For
        // example, with A and B installed and a catalog of B and C, the rows are A, B and then C.
        // The catalog row C gets no icon and no white text.
        val installed = HashMap<String, ResolveInfo>()
        for (info in list) {
            val pkg = info.activityInfo.packageName
            installed[pkg] = info
            val view = inflater.inflate(R.layout.item_installed_aris_theme, themesGroup, false)
            val tv = view.findViewById<TextView>(R.id.app_name)
            tv.text = info.activityInfo.loadLabel(pm)
            val logo = info.activityInfo.loadIcon(pm)
            // Catalog rows never set this, so they keep the layout's text color.
            tv.setTextColor(Color.WHITE)
            view.findViewById<ImageView>(R.id.app_icon).setImageDrawable(logo)
            // Both kinds of row use DimensionHelper to resolve a link for the package and open it
            // through StoreOpener.
            view.setOnClickListener {
                val link = DimensionHelper.resolveLink(context, pkg)
                StoreOpener.open(context, link)
            }
            themesGroup.addView(view)
        }

        for (item in ThemeCatalog.getDefaultItems(context)) {
            if (installed.containsKey(item.packageName)) continue
            val view = inflater.inflate(R.layout.item_installed_aris_theme, themesGroup, false)
            view.findViewById<TextView>(R.id.app_name).text = item.title
            view.setOnClickListener {
                val link = DimensionHelper.resolveLink(context, item.packageName)
                StoreOpener.open(context, link)
            }
            themesGroup.addView(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Billing pause and resume are forwarded to the manager created in onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        // Resume also calls refreshStats. updateStats runs only once, from onViewCreated.
        refreshStats()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_more).visibility = View.GONE

        // With no user, the card is built from empty nickname, picture and code. The rendered
        // bitmap is shared with empty text.
        view.findViewById<View>(R.id.btn_share).setOnClickListener(View.OnClickListener {
            NameCardRenderer.generateNameCard(
                context!!,
                user?.nickName ?: "",
                user?.profilePic ?: "",
                level,
                user?.invitationCode ?: "",
            ) { shareImage("", it) }
        })

        // Signs out, then posts a login event with null so subscribers see the logged-out state,
        // and finishes the host activity.
        view.findViewById<View>(R.id.btn_sign_out).setOnClickListener(View.OnClickListener {
            UserManager(context).signOut()
            EventBus.getDefault().post(UserLoginEvent(null))
            activity?.finish()
        })

        // Created here rather than at construction because it needs a context and an activity to
        // attach to.
        billingManager = BillingManager(context)
        billingManager.attach(activity)

        log("is premium: " + prefs.isPremium())

        view.findViewById<View>(R.id.btn_more_themes)
            .setOnClickListener { StoreFragment.launchTerminal(context, context.packageName, null) }

        view.findViewById<View>(R.id.btn_more_contributions).setOnClickListener {
            // With no user, the dialog is opened from the requireLogin callback; user!! there
            // throws if the user is still null when that callback runs.
            if (user == null) {
                requireLogin {
                    InviteDialog(context, user!!.invitationCode, "profile").show()
                }
            } else {
                InviteDialog(context, user!!.invitationCode, "profile").show()
            }
        }

        // Both read the layout through view!!, so they are called last, once the views above are
        // set up.
        updateStats()
        setupBadges()
    }
}
