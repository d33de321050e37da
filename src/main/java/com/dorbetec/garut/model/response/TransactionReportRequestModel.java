/*
 * Collects a transaction number and status, which the only constructor requires, plus optional
 * Date fields for transaction, expire, settlement and deny times and a book download URL. Since
 * there is no no-argument constructor, code that builds this object must supply the number and
 * status up front and set the remaining fields afterwards.
 */
package com.dorbetec.garut.model.response;

import java.util.Date;

public class TransactionReportRequestModel {
    /**
     * The Date setters store the given Date object itself, and Date is mutable, so changing that
     * object later also changes what the getters return.
     */
    private Date transactionTime;
    private Date expireTime;
    private Date settlementTime;
    private Date denyTime;
    private String transactionNumber;
    private String transactionStatus;
    private String bookDownloadUrl;

    /**
     * Sets only the two identifying fields; the four Date fields and bookDownloadUrl stay null
     * until their setters run, and null arguments are not rejected.
     */
    public TransactionReportRequestModel(String transactionNumber, String transactionStatus) {
        this.transactionNumber = transactionNumber;
        this.transactionStatus = transactionStatus;
    }

    public String getBookDownloadUrl() {
        return bookDownloadUrl;
    }

    public Date getDenyTime() {
        return denyTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public Date getSettlementTime() {
        return settlementTime;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public Date getTransactionTime() {
        return transactionTime;
    }

    public void setBookDownloadUrl(String bookDownloadUrl) {
        this.bookDownloadUrl = bookDownloadUrl;
    }

    public void setDenyTime(Date denyTime) {
        this.denyTime = denyTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setSettlementTime(Date settlementTime) {
        this.settlementTime = settlementTime;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionTime(Date transactionTime) {
        this.transactionTime = transactionTime;
    }
}
