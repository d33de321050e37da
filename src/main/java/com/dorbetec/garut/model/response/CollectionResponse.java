/*
 * Holds a flat list of Publication entries with a long resultCode. Unlike
 * CategorizedProductsResponse, the items carry no category grouping.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Publication;

import java.util.List;

public class CollectionResponse {
    private List<Publication> data;
    private long resultCode;

    public List<Publication> getData() {
        return this.data;
    }

    public long getResultCode() {
        return this.resultCode;
    }

    public void setData(List<Publication> list) {
        this.data = list;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
