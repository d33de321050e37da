package com.dorbetec.garut.model;

import java.util.List;

import unnamed.AlternateName;

/**
 * Read-only: there are no setters or constructor, so the lists stay null unless filled by
 * reflection.
 */
public class BookStore {
    @AlternateName("collectionList")
    private List<BookStoreCollection> collectionList;

    @AlternateName("magazineList")
    private List<Publication> magazineList;

    @AlternateName("newspaperList")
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
