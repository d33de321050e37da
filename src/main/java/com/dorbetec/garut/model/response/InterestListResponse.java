/*
 * Pairs an int resultCode with a list of InterestListModel items; the list is null until set, and
 * getData returns the stored reference as is.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.InterestListModel;

import java.util.List;

public class InterestListResponse {
    private List<InterestListModel> data;
    private int resultCode;

    public List<InterestListModel> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<InterestListModel> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
