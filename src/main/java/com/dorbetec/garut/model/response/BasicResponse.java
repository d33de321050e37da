package com.dorbetec.garut.model.response;

import unnamed.ResponseField;

/**
 * For calls whose only result is resultCode.
 */
public class BasicResponse {
    @ResponseField private Data data;
    @ResponseField private int resultCode;

    /**
     * Declares no fields, so data can only be present or null.
     */
    public static class Data {}

    public Data getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
