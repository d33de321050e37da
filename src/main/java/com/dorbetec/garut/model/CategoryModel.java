/*
 * Plain mutable category record with a numeric id, the id of a parent category, a display name and
 * a nested image descriptor. The ids default to 0 until set.
 */
package com.dorbetec.garut.model;

public class CategoryModel {

    private long id;
    private long parentId;
    private String name;
    private CategoryImage image;

    public long getId() {
        return id;
    }

    public CategoryImage getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(CategoryImage image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Image reference made of a URL plus the file's SHA-1 hash as text; nothing here computes or
     * checks the hash.
     */
    public static class CategoryImage {
        private String fileSha1Hash;
        private String url;

        public String getFileSha1Hash() {
            return fileSha1Hash;
        }

        public String getUrl() {
            return url;
        }

        public void setFileSha1Hash(String fileSha1Hash) {
            this.fileSha1Hash = fileSha1Hash;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
