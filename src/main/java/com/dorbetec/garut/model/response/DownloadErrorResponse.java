/*
 * Reads a reply whose data is a plain string rather than an object, beside an int resultCode; both
 * fields carry @Expose.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

public class DownloadErrorResponse {
    @Expose private String data;
    @Expose private int resultCode;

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
