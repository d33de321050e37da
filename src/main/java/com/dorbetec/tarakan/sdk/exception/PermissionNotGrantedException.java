/*
 * Checked exception that takes an optional message and has no fields beyond Exception's.
 */
package com.dorbetec.tarakan.sdk.exception;

public class PermissionNotGrantedException extends Exception {
    public PermissionNotGrantedException() {

    }

    public PermissionNotGrantedException(String message) {
        super(message);
    }
}
