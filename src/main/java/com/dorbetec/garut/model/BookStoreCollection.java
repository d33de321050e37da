package com.dorbetec.garut.model;

import java.util.List;

import unnamed.AlternateName;

/**
 * Pairs one collection with its products. It is read-only, and its fields are filled only by
 * reflection.
 */
public class BookStoreCollection {

    @AlternateName("collection")
    private Collection collection;

    @AlternateName("products")
    private List<Publication> products;

    public Collection getCollection() {
        return collection;
    }

    public List<Publication> getProducts() {
        return products;
    }
}
