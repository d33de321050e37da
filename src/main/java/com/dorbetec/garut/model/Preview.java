package com.dorbetec.garut.model;

/**
 * Holder of the preview image type used by publications and packages.
 */
public class Preview {

    /**
     * One preview page image, reached by its URL.
     */
    public static class Image {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
