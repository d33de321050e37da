/*
 * Wraps a single Publication rather than a list, with an int resultCode; data is null until set,
 * and resultCode reads 0 if never set.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Publication;

public class ProductDetailResponse {
    private Publication data;
    private int resultCode;

    public Publication getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(Publication data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
