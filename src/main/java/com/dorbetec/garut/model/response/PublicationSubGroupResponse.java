/*
 * Pairs an int resultCode with a list of PublicationGroup items; the list stays null until set,
 * and the getter returns the stored reference unchanged.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.PublicationGroup;

import java.util.List;

public class PublicationSubGroupResponse {

    private List<PublicationGroup> data;
    private int resultCode;

    public List<PublicationGroup> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<PublicationGroup> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
