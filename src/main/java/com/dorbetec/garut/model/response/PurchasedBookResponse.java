/*
 * Pairs an int resultCode with a list of TransactionHistory records; the list stays null until
 * set, and getData hands back the same reference.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.TransactionHistory;

import java.util.List;

public class PurchasedBookResponse {
    private List<TransactionHistory> data;
    private int resultCode;

    public List<TransactionHistory> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<TransactionHistory> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
