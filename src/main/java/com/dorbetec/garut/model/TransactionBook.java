/*
 * Holds one catalogue entry of a Transaction: its id, price, discount and promo, with plain
 * getters and setters.
 */
package com.dorbetec.garut.model;

public class TransactionBook {

    /**
     * The discount is long while catalogPrice is int, so subtracting one from the other yields a
     * long.
     */
    private long catalogDiscount;
    private String catalogId;
    private int catalogPrice;
    private String catalogPromo;

    public long getCatalogDiscount() {
        return catalogDiscount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getCatalogPrice() {
        return catalogPrice;
    }

    public String getCatalogPromo() {
        return catalogPromo;
    }

    public void setCatalogDiscount(long catalogDiscount) {
        this.catalogDiscount = catalogDiscount;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogPrice(int catalogPrice) {
        this.catalogPrice = catalogPrice;
    }

    public void setCatalogPromo(String catalogPromo) {
        this.catalogPromo = catalogPromo;
    }
}
