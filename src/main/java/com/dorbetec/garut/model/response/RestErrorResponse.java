/*
 * Holds a plain String data value beside an int resultCode; data is null and resultCode is 0 until
 * they are set.
 */
package com.dorbetec.garut.model.response;

public class RestErrorResponse {

    private String data;
    private int resultCode;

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
