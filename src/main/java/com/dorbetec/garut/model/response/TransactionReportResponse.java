/*
 * Wraps one TransactionReportResponseModel with an int resultCode; data is null until set, and
 * resultCode reads 0 if never set.
 */
package com.dorbetec.garut.model.response;

public class TransactionReportResponse {
    private TransactionReportResponseModel data;
    private int resultCode;

    public TransactionReportResponseModel getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(TransactionReportResponseModel data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
