/*
 * Keeps a list adapter's payable items in step with billing: SKU records registered through
 * addSkuIds are keyed by id, and their prices are copied onto items whose server id matches.
 * Purchases found by a history query are marked on the matching item, or held in a set when no
 * data is loaded yet and replayed by onNewDataLoaded, which also reapplies prices. purchase starts
 * a billing flow for a registered SKU and marks the matching item when the flow reports an update.
 */
package indi.shinado.piping.bill;

import android.util.SparseArray;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import indi.talsavia.piping.downloadable.Payable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class PayableAdapter<T extends Payable, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> implements IPaybleAdapter<T>{


    private IBillManager billManager;
    /**
     * Server ids reported as purchased while the list was empty, waiting for onNewDataLoaded.
     */
    private HashSet<Integer> mPurchasedId;
    /**
     * SKUs keyed by their positive id, matched against each item's server id.
     */
    protected SparseArray<SkuItem> mSKUs;

    public PayableAdapter(IBillManager billManager) {
        super(new ArrayList<>());

        mPurchasedId = new HashSet();
        mSKUs = new SparseArray<>();
        this.billManager = billManager;
    }

    public PayableAdapter(IBillManager billManager, int layout) {
        this(billManager);
        addItemType(0, layout);
    }

    private void onItemPurchased(Payable item) {
        item.purchased();
    }

    private void setupPrices(){
        List<T> data = getData();
        if (!data.isEmpty()){
            for (int i = 0; i < data.size(); i++) {
                T payable = data.get(i);
                SkuItem skuItem = mSKUs.get(payable.getServerId());
                if (skuItem != null){
                    payable.setPrice(skuItem.price);
                }
            }
        }
    }

    public void addSkuIds(List<SkuItem> skuIds){
        if (skuIds != null){
            for (SkuItem sku : skuIds){
                int id = sku.getId();
                // Ids of zero or below are skipped; a repeated id replaces the earlier SKU.
                if (id > 0) {
                    mSKUs.put(id, sku);
                }
            }
        }

        setupPrices();
    }

    public void onItemPurchasedByHistoryQuery(int skuId){
        if (!getData().isEmpty()) {
            for (T item : getData()) {
                // Only the first matching item is marked; with data loaded but no match, the id is
                // not kept.
                if (item.getServerId() == skuId){
                    onItemPurchased(item);
                    return;
                }
            }
        } else {
            // no data yet, remember the id until onNewDataLoaded
            mPurchasedId.add(skuId);
        }


    }


    public void onNewDataLoaded() {
        if (!mPurchasedId.isEmpty()){
            for (Integer integer : mPurchasedId){
                onItemPurchasedByHistoryQuery(integer);
            }
        }

        setupPrices();
    }

    public boolean purchase(int id){
        SkuItem skuItem = mSKUs.get(id);
        // Returns false without starting anything when the id has no registered SKU or no bill
        // manager is set; true means only that the flow began.
        if (skuItem != null && billManager != null){
            billManager.startPurchase(skuItem.sku, new PurchaseItemCallback() {
                @Override
                public void onPurchaseCancelled(PurchaseItem item, int responCode) {

                }

                @Override
                public void onPurchasesUpdated(PurchaseItem item) {
                    if (item == null) return;


                    for (T payable : getData()){
                        if (payable.getServerId() == item.getId()){
                            onItemPurchased(payable);
                            break;
                        }
                    }

                }
            });

            return true;
        }

        return false;
    }


}
