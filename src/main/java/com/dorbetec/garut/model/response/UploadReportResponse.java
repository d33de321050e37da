package com.dorbetec.garut.model.response;

import unnamed.ResponseField;

    /**
     * Response of uploadReport. data here is a plain String, not a nested object as in the other
     * responses.
     */
    public class UploadReportResponse {
        @ResponseField
        private String data;

        @ResponseField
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
