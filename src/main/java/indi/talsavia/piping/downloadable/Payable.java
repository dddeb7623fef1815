package indi.talsavia.piping.downloadable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A store item, shown in lists, that may cost money: its sku, its server id and its price while
 * unbought.
 */
public interface Payable extends MultiItemEntity {

    String getSku();

    int getServerId();

    /** The price shown, empty once free or bought. */
    String pricing();

    /**
     * After this, pricing() is empty.
     */
    void purchased();

    void setPrice(String price);

    /**
     * A free item needs no purchase, and its pricing() is empty.
     */
    boolean isFree();
}
