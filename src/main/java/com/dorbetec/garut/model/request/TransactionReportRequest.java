/*
 * Wraps a message and a TransactionReportRequestModel together with a numeric response code. The
 * only constructor takes the message and the model, so the class cannot be built empty.
 * response_code is not a constructor argument and stays 0 until setResponse_code is called.
 */
package com.dorbetec.garut.model.request;

import com.dorbetec.garut.model.response.TransactionReportRequestModel;

public class TransactionReportRequest {
    private TransactionReportRequestModel data;
    private String message;
    private int response_code = 0;

    public TransactionReportRequest(String message, TransactionReportRequestModel transactionReportRequestModel) {
        this.message = message;
        this.data = transactionReportRequestModel;
    }

    public TransactionReportRequestModel getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getResponse_code() {
        return this.response_code;
    }

    public void setData(TransactionReportRequestModel transactionReportRequestModel) {
        this.data = transactionReportRequestModel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
