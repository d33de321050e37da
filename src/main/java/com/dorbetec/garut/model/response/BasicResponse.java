/*
 * Reads replies where only resultCode counts. Data has no fields, so any object under data is
 * discarded, leaving an empty Data, or null when the key is absent.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

public class BasicResponse {
    @Expose private Data data;
    @Expose private int resultCode;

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
