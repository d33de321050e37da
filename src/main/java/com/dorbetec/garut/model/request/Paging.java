/*
 * Carries a lastId and a length, both boxed so that unset means null. @Expose marks them for Gson
 * when it is configured to serialize only exposed fields.
 */
package com.dorbetec.garut.model.request;

import com.google.gson.annotations.Expose;

public class Paging {

    @Expose
    private Long lastId;
    @Expose
    private Integer length;

    public Long getLastId() {
        return lastId;
    }

    public Integer getLength() {
        return length;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
