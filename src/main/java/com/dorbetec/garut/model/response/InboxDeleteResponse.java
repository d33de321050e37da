/*
 * Reads a delete reply whose data is a plain string, with an int resultCode. No Gson annotations
 * are used, so both fields bind by name.
 */
package com.dorbetec.garut.model.response;

public class InboxDeleteResponse {
    private String data;
    private int resultCode;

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
