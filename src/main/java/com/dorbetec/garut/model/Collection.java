package com.dorbetec.garut.model;

import unnamed.AlternateName;

/**
 * Read-only collection metadata. startTime and endTime are plain longs with no unit or order
 * enforced here, and isPinned defaults to false.
 */
public class Collection {

    @AlternateName("id")
    private long id;

    @AlternateName("startTime")
    private long startTime;

    @AlternateName("endTime")
    private long endTime;

    @AlternateName("name")
    private String name;

    @AlternateName("description")
    private String description;

    @AlternateName("image")
    private FileModel image;

    @AlternateName("isPinned")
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
