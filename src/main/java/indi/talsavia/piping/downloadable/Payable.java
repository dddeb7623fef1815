package indi.talsavia.piping.downloadable;

/**
 * A store item that may cost money: its sku, its server id and its price while unbought.
 */
public interface Payable {

    String getSku();

    int getServerId();

    /** The price shown, empty once free or bought. */
    String pricing();

    void purchased();

    void setPrice(String price);

    boolean isFree();
}
