/*
 * Holds a banner reply: a resultCode plus one Data with an id, a slug, a title and a list of
 * Detail entries. Each Detail has a bannerUrl, a fileSha1Hash, its own id and a targetLink. No
 * Gson annotations are used, so every field binds by its own name. Data.id and Detail.id are
 * separate values at two levels.
 */
package com.dorbetec.garut.model.response;

import java.util.List;

public class BannerResponse {
    private Data data;
    /**
     * Primitive int, as are both id fields, so each reads 0 when its key is absent.
     */
    private int resultCode;

    public static class Data {
        /**
         * A reply with no detail key leaves this null, not an empty list.
         */
        private List<Detail> detail;
        private int id;
        private String slug;
        private String title;

        public static class Detail {
            private String bannerUrl;
            private String fileSha1Hash;
            private int id;
            private String targetLink;

            public String getBannerUrl() {
                return this.bannerUrl;
            }

            public String getFileSha1Hash() {
                return this.fileSha1Hash;
            }

            public int getId() {
                return this.id;
            }

            public String getTargetLink() {
                return this.targetLink;
            }

            public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
            }

            public void setFileSha1Hash(String fileSha1Hash) {
                this.fileSha1Hash = fileSha1Hash;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTargetLink(String targetLink) {
                this.targetLink = targetLink;
            }
        }

        public List<Detail> getDetail() {
            return this.detail;
        }

        public int getId() {
            return this.id;
        }

        public String getSlug() {
            return this.slug;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getDetail.
         */
        public void setDetail(List<Detail> list) {
            this.detail = list;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public Data getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
