/*
 * Carries one TransactionDetail and an int resultCode; with no setters, its private fields change
 * only through reflection.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.TransactionDetail;

public class TransactionDetailResponse {
    private TransactionDetail data;
    private int resultCode;

    public TransactionDetail getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
