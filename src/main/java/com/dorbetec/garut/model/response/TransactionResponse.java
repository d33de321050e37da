/*
 * Carries one Transaction and an int resultCode; with no setters, its private fields change only
 * through reflection.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Transaction;

public class TransactionResponse {
    private Transaction data;
    private int resultCode;

    public Transaction getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
