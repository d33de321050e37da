/*
 * Holds one payment transaction record: amounts, fees, tax and discount as long values, payment
 * and voucher identifiers and status as Strings, and the owning user, device, product and timing
 * values. Every method shown is a getter and there is no explicit constructor, only the implicit
 * no-argument one. So each field keeps its Java default of 0 or null unless something other than
 * these methods assigns it.
 */
package com.dorbetec.garut.model;

public class TransactionDetail {

    private long additionalFee;
    private String callbackHandlerContent;
    /**
     * Unlike the other time fields, which are long, the callback time is kept as a String, so it
     * has to be parsed before it can be compared with creationTime or expireTime.
     */
    private String callbackHandlerTime;
    private String hashVoucherCode;
    private long paymentAmount;
    private long paymentDiscount;
    private String paymentId;
    private String paymentIssuer;
    private long paymentMdr;
    private String paymentType;
    private String paymentUrl;
    private long priceId;
    private long productPrice;
    private String promoId;
    private long requestTime;
    private long taxAmount;
    private String transactionId;
    private String transactionStatus;
    private String message;

    private long creationTime;
    private long deviceRegId;
    private long expireTime;
    private long lastUpdateTime;
    /**
     * productId is an int while priceId, userId and the other ids here are long, so it cannot hold
     * a value beyond the int range.
     */
    private int productId;
    private long userId;

    public long getAdditionalFee() {
        return additionalFee;
    }

    public String getCallbackHandlerContent() {
        return callbackHandlerContent;
    }

    public String getCallbackHandlerTime() {
        return callbackHandlerTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getDeviceRegId() {
        return deviceRegId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getHashVoucherCode() {
        return hashVoucherCode;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMessage() {
        return message;
    }

    public long getPaymentAmount() {
        return paymentAmount;
    }

    public long getPaymentDiscount() {
        return paymentDiscount;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentIssuer() {
        return paymentIssuer;
    }

    public long getPaymentMdr() {
        return paymentMdr;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public long getPriceId() {
        return priceId;
    }

    public int getProductId() {
        return productId;
    }

    public long getProductPrice() {
        return productPrice;
    }

    public String getPromoId() {
        return promoId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public long getUserId() {
        return userId;
    }
}
