/*
 * Gson-mapped collection metadata: a time window as raw startTime and endTime longs, a name, a
 * description, a cover image and a pinned flag. There are no setters, so values come only from
 * deserialization.
 */
package com.dorbetec.garut.model;

import com.google.gson.annotations.SerializedName;

public class Collection {

    @SerializedName("id")
    private long id;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private FileModel image;

    /**
     * A key missing from the JSON leaves this false.
     */
    @SerializedName("isPinned")
    private boolean isPinned;

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public FileModel getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isPinned() {
        return isPinned;
    }

}
