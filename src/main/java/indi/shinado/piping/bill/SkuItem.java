package indi.shinado.piping.bill;

/**
 * A product offered by billing with its price as billing shows it.
 */
public class SkuItem {

    public String sku;
    public String price;

    public SkuItem(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /**
     * The server id that a store item's sku ends with ("theme_name_12" gives 12); 0 when the sku
     * has none.
     */
    public int getId() {
        return idOf(sku);
    }

    static int idOf(String sku) {
        if (sku == null) return 0;
        try {
            // Takes the text after the last underscore, or the whole sku when there is none.
            // "theme_name" and an overflowing "x_99999999999" both give 0; "x_-3" gives -3.
            return Integer.parseInt(sku.substring(sku.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
