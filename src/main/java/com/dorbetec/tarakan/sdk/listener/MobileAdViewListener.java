/*
 * Callbacks for click, close and load with no arguments, plus a failure that carries its cause.
 */
package com.dorbetec.tarakan.sdk.listener;

public interface MobileAdViewListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(Throwable throwable);

    void onAdLoaded();
}
