/*
 * Pairs a request string with its response code, serialized as request and respCode.
 */
package com.dorbetec.tarakan.sdk.datasource.remote.data;

import com.google.gson.annotations.SerializedName;

public class CountlyReport {
    @SerializedName("request")
    String request;
    @SerializedName("respCode")
    int respCode;
}
