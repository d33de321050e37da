package com.dorbetec.garut.model.request;

import unnamed.ob0;

public class Paging {

    /**
     * Both values are boxed and may be null, so check them before unboxing.
     */
    @ob0
    private Long lastId;
    @ob0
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
