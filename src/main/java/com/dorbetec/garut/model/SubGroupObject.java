/*
 * Pairs a parent category id with one of two response types. Each constructor fills only its own
 * response and leaves the other null, so callers must check which getter returns a value. The
 * setters can replace either response later.
 */
package com.dorbetec.garut.model;

import com.dorbetec.garut.model.response.CategorizedProductsResponse;
import com.dorbetec.garut.model.response.PublicationSubGroupResponse;

public class SubGroupObject {

    /**
     * Deprecated holder, set only by the first constructor or by setData.
     */
    @Deprecated
    private PublicationSubGroupResponse data;
    private CategorizedProductsResponse response;
    private int parentCategoryId;

    public SubGroupObject(PublicationSubGroupResponse data, int parentCategoryId) {
        this.data = data;
        this.parentCategoryId = parentCategoryId;
    }

    public SubGroupObject(CategorizedProductsResponse response, int parentCategoryId) {
        this.response = response;
        this.parentCategoryId = parentCategoryId;
    }

    public PublicationSubGroupResponse getData() {
        return data;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public CategorizedProductsResponse getResponse() {
        return response;
    }

    public void setData(PublicationSubGroupResponse data) {
        this.data = data;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setResponse(CategorizedProductsResponse response) {
        this.response = response;
    }
}
