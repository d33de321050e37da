/*
 * Describes one subscription of a user: the product id, name and type, the subscription and expiry
 * times, its source and type, and a voucher prefix. The only constructor takes all eight values,
 * so every instance must be built with each of them. After that, each value can be changed through
 * its setter.
 */
package com.dorbetec.garut.model;

public class UserSubscriptionModel {

    /**
     * productId is an int, matching TransactionDetail and CreateTransactionRequest but not the
     * long used in TransactionHistory.
     */
    private int productId;
    private String productName;
    private String productType;
    private long subscriptionDate;
    private long expiryTime;
    private String subscriptionSource;
    private String subscriptionType;
    private String prefixVoucher;

    /**
     * Arguments are stored positionally, and several neighbours share a type, so a swapped pair
     * still compiles. Passing expiryTime before subscriptionDate, or productType before
     * productName, silently stores each value in the other field.
     */
    public UserSubscriptionModel(int productId, String productName, String productType, long subscriptionDate, long expiryTime, String subscriptionSource, String subscriptionType, String prefixVoucher) {
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.subscriptionDate = subscriptionDate;
        this.expiryTime = expiryTime;
        this.subscriptionSource = subscriptionSource;
        this.subscriptionType = subscriptionType;
        this.prefixVoucher = prefixVoucher;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getPrefixVoucher() {
        return prefixVoucher;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public long getSubscriptionDate() {
        return subscriptionDate;
    }

    public String getSubscriptionSource() {
        return subscriptionSource;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setPrefixVoucher(String prefixVoucher) {
        this.prefixVoucher = prefixVoucher;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubscriptionDate(long subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public void setSubscriptionSource(String subscriptionSource) {
        this.subscriptionSource = subscriptionSource;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
