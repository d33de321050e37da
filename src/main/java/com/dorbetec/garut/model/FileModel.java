/*
 * A file's URL and its SHA-1 hash as text. @Expose marks both fields for Gson when it is
 * configured to honour only exposed fields, and the empty constructor lets it build instances.
 */
package com.dorbetec.garut.model;

import com.google.gson.annotations.Expose;

public class FileModel {

    @Expose
    private String url;

    @Expose
    private String fileSha1Hash;

    public FileModel() {
    }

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

    public FileModel(String url, String fileSha1Hash) {
        this.url = url;
        this.fileSha1Hash = fileSha1Hash;
    }
}
