/*
 * Holds a transaction's id, status, message, book download URL and four Date times, with a getter
 * and setter for each and no checks between them.
 */
package com.dorbetec.garut.model.response;

import java.util.Date;

public class TransactionReportResponseModel {
    /**
     * The Date setters keep the caller's mutable Date objects, so later changes to them show
     * through the getters.
     */
    private Date transactionTime;
    private Date expireTime;
    private Date settlementTime;
    private Date denyTime;
    /**
     * Named transactionId here, while TransactionReportRequestModel names its matching field
     * transactionNumber, so copying between the two classes has to map the names by hand.
     */
    private String transactionId;
    private String transactionStatus;
    private String bookDownloadUrl;
    private String message;

    public String getBookDownloadUrl() {
        return bookDownloadUrl;
    }

    public Date getDenyTime() {
        return denyTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public String getMessage() {
        return message;
    }

    public Date getSettlementTime() {
        return settlementTime;
    }

    public String getTransactionId() {
        return transactionId;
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSettlementTime(Date settlementTime) {
        this.settlementTime = settlementTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionTime(Date transactionTime) {
        this.transactionTime = transactionTime;
    }
}
