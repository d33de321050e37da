/*
 * Bookmark that ties a page number within a collection to a description and a timestamp. Every
 * field can be replaced after construction.
 */
package com.dorbetec.garut.model;

import java.util.Date;

public class CollectionBookmarkModel {
    private int collectionId;
    private int pageNumber;
    private String description;
    /**
     * The constructor and setter store the given Date reference itself, so later changes the
     * caller makes to that Date object show through getTimeStamp.
     */
    private Date timeStamp;

    public CollectionBookmarkModel(int collectionId, int pageNumber, String description, Date timeStamp) {
        this.collectionId = collectionId;
        this.pageNumber = pageNumber;
        this.description = description;
        this.timeStamp = timeStamp;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getDescription() {
        return description;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
