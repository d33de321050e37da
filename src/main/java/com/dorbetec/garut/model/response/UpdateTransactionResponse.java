/*
 * Holds the result of a transaction update call: the updated transaction data paired with an
 * integer result code, filled in through plain getters and setters.
 */
package com.dorbetec.garut.model.response;

public class UpdateTransactionResponse {
    private UpdateTransactionDataModel data;
    private int resultCode;

    public UpdateTransactionDataModel getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(UpdateTransactionDataModel data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
