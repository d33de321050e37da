/*
 * Pairs an int resultCode with a list of TransactionHistoryGroup items; the list stays null until
 * set, and the getter returns the stored reference unchanged.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.TransactionHistoryGroup;

import java.util.List;

public class TransactionHistoryResponse {

    private List<TransactionHistoryGroup> data;
    private int resultCode;

    public List<TransactionHistoryGroup> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<TransactionHistoryGroup> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
