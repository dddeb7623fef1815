/*
 * Shows the premium price, runs the premium purchase and reports how the dialog ended. show logs
 * and queries the premium sku's price through the bill manager before displaying; the buy button
 * records an attempt and starts the purchase, whose callbacks set the status and dismiss. The
 * dismiss listener logs the final status, destroys a bill manager the dialog created itself and
 * passes the status on. savePremium accepts only a premium item with a valid order id, then stores
 * premium and posts a PremiumChangeEvent; checkPurchase uses it to skip the dialog when billing
 * already holds such a purchase.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.ss.a2is.pro.hud.R
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.impl.BerrisPrefs
import dimension.DimensionHelper
import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkusQueryCallback
import org.greenrobot.eventbus.EventBus

/**
 * The go-premium dialog: shows the premium price from billing, buys premium through the bill
 * manager and, once dismissed, reports how it ended. A purchase counts only with a valid order id;
 * then premium is saved and announced.
 */
open class BillingManager2(private val activity: Activity, private val billManager: IBillManager, private val from: String) : Dialog(activity) {

    enum class PurchaseStatus {
        PURCHASED, PURCHASE_FAILED, CANCELLED
    }

    private var onStatus: ((PurchaseStatus) -> Unit)? = null
    /**
     * Stays CANCELLED when the dialog closes before any purchase callback or launch failure.
     */
    private var status = PurchaseStatus.CANCELLED
    /**
     * Set only by the secondary constructor; an injected manager is left for its owner to destroy.
     */
    private var ownManager: BillingManager? = null

    /** A dialog with a bill manager of its own, closed with the dialog. */
    constructor(activity: Activity, from: String) : this(activity, BillingManager(activity), from) {
        // The cast holds because this constructor just passed a new BillingManager as billManager.
        ownManager = billManager as BillingManager
        ownManager!!.setup(activity)
    }

    init {
        setContentView(R.layout.billing_dialog_premium)
        findViewById<View>(R.id.btn_go_premium).setOnClickListener { purchase() }
        findViewById<View>(R.id.btn_premium_cancel).setOnClickListener { dismiss() }
        setOnDismissListener {
            BillingEvents.log(activity, from, "closed_$status")
            ownManager?.destroy()
            onStatus?.invoke(status)
        }
    }

    fun setOnStatus(listener: (PurchaseStatus) -> Unit): BillingManager2 {
        onStatus = listener
        return this
    }

    /**
     * onResult and setOnStatusListener are aliases of setOnStatus and return the dialog for
     * chaining.
     */
    fun onResult(listener: (PurchaseStatus) -> Unit): BillingManager2 = setOnStatus(listener)

    fun setOnStatusListener(listener: (PurchaseStatus) -> Unit): BillingManager2 = setOnStatus(listener)

    override fun show() {
        BillingEvents.log(activity, from, "show")
        val priceTv = findViewById<TextView>(R.id.premium_price)
        billManager.query(listOf(SkuIds.premiumSku()), SkuIds.queryType(), SkusQueryCallback { list ->
            val sku = list?.firstOrNull { it.sku == SkuIds.premiumSku() }
            if (sku != null) priceTv.text = activity.getString(R.string.billing_price, sku.price)
            else priceTv.setText(R.string.billing_price_unavailable)
        })
        super.show()
    }

    private fun purchase() {
        BillingEvents.log(activity, from, "purchase")
        BerrisPrefs(activity).setHasAttemptPurchase(true)
        val launched = billManager.startPurchase(SkuIds.premiumSku(), object : PurchaseItemCallback {
            override fun onPurchasesUpdated(purchase: PurchaseItem?) {
                // An updated purchase still fails unless savePremium accepts it, for example a
                // non-premium item or an order id DimensionHelper rejects.
                status = if (purchase != null && savePremium(activity, purchase)) PurchaseStatus.PURCHASED
                else PurchaseStatus.PURCHASE_FAILED
                dismiss()
            }

            override fun onPurchaseCancelled(item: PurchaseItem?, responseCode: Int) {
                BillingEvents.log(activity, from, "cancelled_$responseCode")
                status = PurchaseStatus.PURCHASE_FAILED
                dismiss()
            }
        })
        // A flow that did not launch ends the dialog as failed right away.
        if (!launched) {
            status = PurchaseStatus.PURCHASE_FAILED
            dismiss()
        }
    }

    companion object {

        /** Saves premium for a premium purchase with a valid order id; returns whether it did. */
        private fun savePremium(activity: Activity, purchase: PurchaseItem): Boolean {
            if (!purchase.isPremium || !DimensionHelper.isValidOrderId(purchase.orderId)) return false
            BerrisPrefs(activity).setPremium(true)
            EventBus.getDefault().post(PremiumChangeEvent(true))
            return true
        }

        /** Opens the go-premium dialog. */
        @JvmStatic
        @JvmOverloads
        fun goPremium(activity: Activity, from: String, onStatus: ((PurchaseStatus) -> Unit)? = null) {
            val dialog = BillingManager2(activity, from)
            if (onStatus != null) dialog.setOnStatus(onStatus)
            dialog.show()
        }

        /**
         * Answers PURCHASED when billing already holds a premium purchase (and saves it), else
         * opens the go-premium dialog and answers how it ended.
         */
        @JvmStatic
        fun checkPurchase(activity: Activity, from: String, then: (PurchaseStatus) -> Unit) {
            val manager = BillingManager(activity)
            manager.setup(activity)
            manager.queryPurchases(SkuIds.queryType()) { purchases ->
                manager.destroy()
                // any stops at the first purchase savePremium accepts; with none, the dialog opens
                // and its final status goes to then.
                if (purchases.any { savePremium(activity, it) }) then(PurchaseStatus.PURCHASED)
                else goPremium(activity, from, then)
            }
        }
    }
}
