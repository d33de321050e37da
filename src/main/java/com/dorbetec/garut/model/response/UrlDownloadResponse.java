/*
 * Describes the reply to a download-link request: a result code plus a nested Data block giving
 * where the content lives, when the link expires and a password.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.ContentLocation;

import com.google.gson.annotations.Expose;

public class UrlDownloadResponse {

    @Expose
    private Data data;

    /**
     * Boxed, so it stays null rather than 0 when the JSON omits it; callers must check it before
     * unboxing.
     */
    @Expose
    private Integer resultCode;

    public Data getData(){
        return data;
    }

    public Integer getResultCode(){
        return resultCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public static class Data {

        /**
         * Package-private, unlike its sibling fields, so code in the same package can read it
         * directly as well as through the getter.
         */
        @Expose
        ContentLocation contentLocation;

        /**
         * Kept as the raw string from the reply; nothing here parses it into a date.
         */
        @Expose
        private String expiredOn;

        @Expose
        private String password;

        public ContentLocation getContentLocation() {
            return contentLocation;
        }

        public String getExpiredOn() {
            return expiredOn;
        }

        public String getPassword() {
            return password;
        }

        public void setContentLocation(ContentLocation contentLocation) {
            this.contentLocation = contentLocation;
        }

        public void setExpiredOn(String expiredOn) {
            this.expiredOn = expiredOn;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
