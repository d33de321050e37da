/*
 * Checked exception that takes an optional message and adds no fields of its own.
 */
package com.dorbetec.tarakan.sdk.exception;

public class AdsIlegalStateException extends Exception {

    public AdsIlegalStateException() {

    }

    public AdsIlegalStateException(String message) {
        super(message);
    }
}
