/*
 * Wraps a BookStore reply and its resultCode; data and resultCode have no setters, so only
 * deserialization fills them.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.BookStore;

import com.google.gson.annotations.SerializedName;

public class BookStoreResponse {
    @SerializedName(value="data") private BookStore data;
    private int responseCode;
    @SerializedName(value="resultCode") private int resultCode;

    public BookStore getData() {
        return this.data;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
