/*
 * Read-only record of one transaction: fees, tax, totals, ids, a signature and a single
 * TransactionBook. Each value has a getter and there are no setters or constructors, so any
 * unassigned value stays 0 or null.
 */
package com.dorbetec.garut.model;

public class Transaction {

    private long adminFee;
    private String appId;
    private TransactionBook books;
    private String hashVoucherCode;
    private long invoiceDuration;
    private String paymentType;
    private String promoId;
    private long serviceAmount;
    private String signature;
    private long taxAmount;
    private long totalAmount;
    /**
     * The amounts are long but the discount is int, so arithmetic that mixes them widens to long.
     */
    private int totalDiscount;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String transactionDate;
    private String transactionNumber;
    private long userId;

    public long getAdminFee() {
        return adminFee;
    }

    public String getAppId() {
        return appId;
    }

    public TransactionBook getBooks() {
        return books;
    }

    public String getHashVoucherCode() {
        return hashVoucherCode;
    }

    public long getInvoiceDuration() {
        return invoiceDuration;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPromoId() {
        return promoId;
    }

    public long getServiceAmount() {
        return serviceAmount;
    }

    public String getSignature() {
        return signature;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public long getUserId() {
        return userId;
    }
}
