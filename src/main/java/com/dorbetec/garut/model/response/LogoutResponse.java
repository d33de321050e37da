/*
 * Holds a String data value and an int resultCode, both marked with Gson's @Expose, so a Gson
 * instance that keeps only exposed fields still reads and writes them.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

public class LogoutResponse {

    @Expose
    private String data;
    @Expose
    private int resultCode;

    public static class Data {
    }

    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
