/*
 * Holds a list of CategoryModel values. Its resultCode is a long here, unlike the int codes of
 * most other reply classes.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.CategoryModel;

import java.util.List;

public class CategoryModelResponse {
    private List<CategoryModel> data;
    private long resultCode;

    public List<CategoryModel> getData() {
        return this.data;
    }

    public long getResultCode() {
        return this.resultCode;
    }

    public void setData(List<CategoryModel> list) {
        this.data = list;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
