/*
 * Two callbacks, each handed the AdData that changed or was clicked.
 */
package com.dorbetec.tarakan.sdk.listener;

import com.dorbetec.tarakan.sdk.data.AdData;

public interface AdCustomEventListener {
    void onAdChanged(AdData ad);

    void onAdClicked(AdData ad);
}
