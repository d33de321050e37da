/*
 * Checked exception that carries one ErrorCode. Its message is that code's readable sentence,
 * while getErrorCode returns the constant itself for branching.
 */
package com.dorbetec.tarakan.sdk.exception;

public class AdRequestException extends Exception {

    private ErrorCode errorCode;

    public AdRequestException(ErrorCode errorCode) {
        // errorCode must be non-null, because toString is called on it here to build the message.
        super(errorCode.toString());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Each constant overrides toString with a sentence, so name() still gives the constant's name
     * for switches or logs.
     */
    public enum ErrorCode {
        ERROR_CODE_NETWORK_ERROR {
            @Override
            public String toString() {
                return "The ad request was unsuccessful due to network connectivity.";
            }
        },
        ERROR_CODE_INTERNAL_ERROR {
            @Override
            public String toString() {
                return "Something happened internally; for instance, an invalid response was received from the ad server.";
            }
        },
        ERROR_CODE_NO_FILL {
            @Override
            public String toString() {
                return "The ad request was successful, but no ad was returned due to lack of ad inventory.";
            }
        },
        ERROR_CODE_INVALID_REQUEST {
            @Override
            public String toString() {
                return "The ad request was invalid; for instance, the ad unit ID was incorrect.";
            }
        }
    }
}
