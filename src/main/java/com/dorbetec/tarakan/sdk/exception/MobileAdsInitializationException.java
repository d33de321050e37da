/*
 * Checked exception with an optional message; unlike MobileAdsIlegalStateException, it must be
 * declared or caught.
 */
package com.dorbetec.tarakan.sdk.exception;

public class MobileAdsInitializationException extends Exception {
    public MobileAdsInitializationException() {
    }

    public MobileAdsInitializationException(String message) {
        super(message);
    }
}
