/*
 * Pairs a list of TransactionHistory entries with a transactionDate and a currentTime. All three
 * are plain fields that start at 0 or null and are filled through setters.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class TransactionHistoryGroup {

    private long currentTime;
    private long transactionDate;
    private List<TransactionHistory> transactionList;

    public long getCurrentTime() {
        return currentTime;
    }

    public long getTransactionDate() {
        return transactionDate;
    }

    public List<TransactionHistory> getTransactionList() {
        return transactionList;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it afterwards
     * appear through getTransactionList.
     */
    public void setTransactionList(List<TransactionHistory> transactionList) {
        this.transactionList = transactionList;
    }
}
