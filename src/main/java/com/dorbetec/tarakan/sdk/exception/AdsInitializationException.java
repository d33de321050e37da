/*
 * Checked exception that takes an optional message and adds no extra fields or behavior.
 */
package com.dorbetec.tarakan.sdk.exception;

public class AdsInitializationException extends Exception {
    public AdsInitializationException() {
    }

    public AdsInitializationException(String message) {
        super(message);
    }
}
