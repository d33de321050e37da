/*
 * Location of a content file: its URL, its SHA-1 hash as text and its size.
 */
package com.dorbetec.garut.model;

import com.google.gson.annotations.SerializedName;

public class ContentLocation {

    @SerializedName("url")
    private String url;

    @SerializedName("fileSha1Hash")
    private String fileSha1Hash;

    /**
     * Has no annotation, so Gson maps it by its field name; it can also be set in code.
     */
    private long fileSize;

    public String getFileSha1Hash() {
        return fileSha1Hash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSha1Hash(String fileSha1Hash) {
        this.fileSha1Hash = fileSha1Hash;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
