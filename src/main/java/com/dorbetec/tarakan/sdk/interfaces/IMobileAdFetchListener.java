/*
 * Receives the outcome of a fetch; CallbackWithRetry calls onFailedFetch only after its retries
 * are used up.
 */
package com.dorbetec.tarakan.sdk.interfaces;

import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;

import java.util.ArrayList;

public interface IMobileAdFetchListener {
    void onSuccessFetch(ArrayList<Ad> ads);

    void onFailedFetch(Throwable t);
}
