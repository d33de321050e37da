/*
 * Price record for an e-book: original and selling amounts as whole-number longs, with its own id
 * exposed under the name priceId.
 */
package com.dorbetec.garut.model;

public class EBookPrice {

    private long originalPrice;
    private long sellPrice;
    private long id;

    /**
     * Leaves all three values at 0 until the setters run.
     */
    public EBookPrice() {

    }

    public EBookPrice(long id, long originalPrice, long sellPrice) {
        this.id = id;
        this.originalPrice = originalPrice;
        this.sellPrice = sellPrice;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Reads and writes the id field under the name priceId.
     */
    public long getPriceId() {
        return id;
    }

    public long getSellPrice() {
        return sellPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPriceId(long id) {
        this.id = id;
    }

    public void setSellPrice(long sellPrice) {
        this.sellPrice = sellPrice;
    }

}
