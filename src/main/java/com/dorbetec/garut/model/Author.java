package com.dorbetec.garut.model;

import java.util.List;

/**
 * One author of a publication: an id and a display name.
 */
public class Author {

    private long id;
    private String name;

    /**
     * Joins the names with ", " in list order, e.g. "A, B". ModelRepository stores the result as
     * one author name, and a null list (a publication sent without authors) gives null.
     */
    public static String concatAuthorName(List<Author> authors) {
        if (authors == null) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (Author author : authors) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(author.getName());
        }
        return names.toString();
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
