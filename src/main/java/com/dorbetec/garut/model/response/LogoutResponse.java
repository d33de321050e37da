package com.dorbetec.garut.model.response;

import unnamed.FieldMarker;

/**
 * Here data is a plain String, not the nested Data type. resultCode is kept beside it.
 */
public class LogoutResponse {

    @FieldMarker
    private String data;
    @FieldMarker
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
