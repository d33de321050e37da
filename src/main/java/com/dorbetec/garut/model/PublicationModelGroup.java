/*
 * Groups publications under a name and a category. Equality depends on categoryId plus name while
 * the hash uses name alone, so equal groups always share a hash, and groups that differ only in
 * category fall into the same hash bucket.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class PublicationModelGroup {

    @Deprecated
    private int id;
    private String name;
    private int publisherId;
    @Deprecated
    private List<Integer> categoryIds;
    private long categoryId;
    private List<PublicationModel> publications;

    @Override
    public boolean equals(Object obj) {

        // instanceof is false for null, so equals(null) returns false, while subclasses of this
        // type pass the check.
        if(!(obj instanceof PublicationModelGroup)){
            return false;
        }

        PublicationModelGroup pmg = (PublicationModelGroup) obj;
        // Throws NullPointerException when this group's name is null. The deprecated id and
        // categoryIds take no part in the comparison.
        return pmg.categoryId == categoryId && pmg.name.equals(name);

    }

    public long getCategoryId() {
        return categoryId;
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PublicationModel> getPublications() {
        return publications;
    }

    public int getPublisherId() {
        return publisherId;
    }

    @Override
    public int hashCode() {
        // Requires a non-null name and throws otherwise, so call setName before placing a group in
        // a hash-based collection.
        return name.hashCode();
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublications(List<PublicationModel> publications) {
        this.publications = publications;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }
}
