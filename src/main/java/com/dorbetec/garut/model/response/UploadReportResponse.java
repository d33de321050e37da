/*
 * Carries the reply to a problem-report upload as a plain string payload and an integer result
 * code.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

    public class UploadReportResponse {
        @Expose
        private String data;

        @Expose
        private int resultCode;


        public String getData() {
            return data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public static class Data {

        }
}
