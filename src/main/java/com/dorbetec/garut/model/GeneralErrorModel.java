/*
 * Carries a single public, mutable error message string.
 */
package com.dorbetec.garut.model;

public class GeneralErrorModel {

    public String message;

    public GeneralErrorModel(String message) {
        this.message = message;
    }
}
