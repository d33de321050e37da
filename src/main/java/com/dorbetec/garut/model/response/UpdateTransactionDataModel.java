/*
 * Pairs a transaction id with a payment URL; both are fixed by the constructor since there are no
 * setters, and neither value is checked for null.
 */
package com.dorbetec.garut.model.response;

public class UpdateTransactionDataModel {
    private String transactionId;
    private String paymentUrl;

    public UpdateTransactionDataModel(String transactionId, String paymentUrl) {
        this.transactionId = transactionId;
        this.paymentUrl = paymentUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
