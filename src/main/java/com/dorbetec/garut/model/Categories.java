package com.dorbetec.garut.model;

import java.util.List;

/**
 * A product category. Id 4 marks an e-book, 1 a newspaper and 2 a magazine. ModelRepository keeps
 * the first category of a publication in its categoryid, categoryname, categoryalias and
 * categoryparentid columns.
 */
public class Categories {

    private long id;
    private String uniqueAlias;
    private String name;
    private long parentId;

    public Categories(long id, String uniqueAlias, String name, long parentId) {
        this.id = id;
        this.uniqueAlias = uniqueAlias;
        this.name = name;
        this.parentId = parentId;
    }

    /**
     * Joins the category names with ", " in list order.
     */
    public static String concatCategories(List<Categories> categories) {
        StringBuilder names = new StringBuilder();
        for (Categories category : categories) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(category.getName());
        }
        return names.toString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public String getUniqueAlias() {
        return uniqueAlias;
    }
}
