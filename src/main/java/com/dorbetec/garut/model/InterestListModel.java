package com.dorbetec.garut.model;

/**
 * One entry of the interest list (GET /catalog/interest).
 */
public class InterestListModel {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
