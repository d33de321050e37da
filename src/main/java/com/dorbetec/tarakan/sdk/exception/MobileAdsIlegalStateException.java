/*
 * Unchecked: it extends RuntimeException, so callers need neither declare nor catch it.
 */
package com.dorbetec.tarakan.sdk.exception;

public class MobileAdsIlegalStateException extends RuntimeException {
    public MobileAdsIlegalStateException() {}

    public MobileAdsIlegalStateException(String message) {
        super(message);
    }
}
