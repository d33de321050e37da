/*
 * Gson-mapped pairing of one collection's metadata with the publications it contains. It is
 * read-only, so each field stays null unless present in the JSON.
 */
package com.dorbetec.garut.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookStoreCollection {

    @SerializedName("collection")
    private Collection collection;

    @SerializedName("products")
    private List<Publication> products;

    public Collection getCollection() {
        return collection;
    }

    public List<Publication> getProducts() {
        return products;
    }
}
