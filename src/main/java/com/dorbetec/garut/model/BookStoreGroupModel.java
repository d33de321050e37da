/*
 * Holds one group of publications tagged with a free-form group type string, optionally tied to a
 * collection. Unlike the Gson types beside it, it is built in code and can be changed after
 * construction.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class BookStoreGroupModel {


    private String groupType;
    private List<Publication> products;
    private Collection collection;

    /**
     * Leaves collection null, so code calling getCollection on groups made this way must handle
     * null.
     */
    public BookStoreGroupModel(String groupType, List<Publication> products) {
        this.groupType = groupType;
        this.products = products;
    }

    public BookStoreGroupModel(String groupType, Collection collection, List<Publication> products) {
        this.groupType = groupType;
        this.collection = collection;
        this.products = products;
    }

    public Collection getCollection() {
        return collection;
    }

    public String getGroupType() {
        return groupType;
    }

    public List<Publication> getProducts() {
        return products;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setProducts(List<Publication> products) {
        this.products = products;
    }
}
