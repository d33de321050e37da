/*
 * Reads a batch delete reply: a top-level resultCode plus a list of Data entries, each pairing a
 * string id with its own resultCode. The top-level code and the per-entry codes are separate
 * fields, so one does not imply the others.
 */
package com.dorbetec.garut.model.response;

import java.util.List;

public class InboxMultipleDeleteResponse {
    private List<Data> data;
    private int resultCode;

    public static class Data {
        private String id;
        /**
         * Per-entry code; as a primitive int it reads 0 when absent.
         */
        private int resultCode;

        public String getId() {
            return this.id;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    public List<Data> getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(List<Data> list) {
        this.data = list;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
