/*
 * Gson maps the response JSON here: a top-level data object holding an ads list and a client
 * update period in seconds.
 */
package com.dorbetec.tarakan.sdk.datasource.remote.data;

import com.google.gson.annotations.SerializedName;
import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;

import java.util.ArrayList;

public class AdResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Gson matches this key exactly as spelled; when it is missing the period stays 0, and a
         * missing ads key leaves the list null.
         */
        @SerializedName("client_udate_period_second")
        private long clientUpdatePeriodSecond;

        @SerializedName("ads")
        private ArrayList<Ad> ads;

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public long getClientUpdatePeriodSecond() {
            return clientUpdatePeriodSecond;
        }
    }
}
