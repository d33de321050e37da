/*
 * Wraps one BookStoreCollection as data, with a long resultCode; setData stores the given object
 * itself.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.BookStoreCollection;

public class CollectionDetailResponse {
    private BookStoreCollection data;
    private long resultCode;

    public BookStoreCollection getData() {
        return this.data;
    }

    public long getResultCode() {
        return this.resultCode;
    }

    public void setData(BookStoreCollection bookStoreCollection) {
        this.data = bookStoreCollection;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
