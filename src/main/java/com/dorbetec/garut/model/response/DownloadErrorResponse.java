package com.dorbetec.garut.model.response;

import unnamed.ResponseField;

public class DownloadErrorResponse {
    /**
     * data is a plain string here, not a nested object as in BasicResponse.
     */
    @ResponseField private String data;
    @ResponseField private int resultCode;

    public String getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
