package com.dorbetec.garut.model;

import unnamed.Exposed;

public class FileModel {

    @Exposed
    private String url;

    @Exposed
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
