package com.dorbetec.garut.model.response;

/**
 * Answer of GET /version: the build number of the latest app release.
 */
public class LatestAppVerResponse {

    private int build;

    public int getBuild() {
        return build;
    }
}
