/*
 * Gson-mapped store payload holding three lists: collections with their products, magazines, and
 * newspapers. There are no setters, so any key absent from the JSON leaves its list null.
 */
package com.dorbetec.garut.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookStore {
    @SerializedName("collectionList")
    private List<BookStoreCollection> collectionList;

    @SerializedName("magazineList")
    private List<Publication> magazineList;

    @SerializedName("newspaperList")
    private List<Publication> newspaperList;

    public List<BookStoreCollection> getCollectionList() {
        return collectionList;
    }

    public List<Publication> getMagazineList() {
        return magazineList;
    }

    public List<Publication> getNewspaperList() {
        return newspaperList;
    }
}
