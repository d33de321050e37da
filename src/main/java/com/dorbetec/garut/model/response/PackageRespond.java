/*
 * Models a list of Data entries plus an int resultCode. Each Data entry has a name, description,
 * start and expire values, a Preview.Image, a list of ExcludedProducts and a list of Price
 * options. ExcludedProducts and Price are plain id-bearing records nested inside each entry, so a
 * reader walks data, then an entry, then its prices or excluded products. No method filters by
 * date or price; each accessor returns or replaces the stored value.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Preview;

import java.util.List;

public class PackageRespond {
    private List<Data> data;
    private int resultCode;

    /**
     * Each item pairs a long id with a name; nothing checks that ids are unique within one list.
     */
    public static class ExcludedProducts {

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Price {

        private String description;
        /**
         * An int that is not tied to the parent entry's startDate or expireDate, so the two can
         * disagree.
         */
        private int durationInDays;
        private long id;
        /**
         * An int, so the largest price it can hold is Integer.MAX_VALUE, 2147483647, and an unset
         * price reads as 0.
         */
        private int price;

        public String getDescription() {
            return description;
        }

        public int getDurationInDays() {
            return durationInDays;
        }

        public long getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDurationInDays(int durationInDays) {
            this.durationInDays = durationInDays;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    public static class Data {

        private String description;
        private List<ExcludedProducts> excludedProducts;
        /**
         * expireDate and startDate are independent longs: nothing checks that startDate comes
         * before expireDate, and unset values read as 0.
         */
        private long expireDate;
        private long id;
        /**
         * Reuses the nested Image type from Preview, and is null when not set.
         */
        private Preview.Image image;

        private String name;
        /**
         * Null until setPrices runs; the list order is kept as given, and nothing sorts it by
         * price or duration.
         */
        private List<Price> prices;
        private long startDate;

        public String getDescription() {
            return description;
        }

        public List<ExcludedProducts> getExcludedProducts() {
            return excludedProducts;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public long getId() {
            return id;
        }

        public Preview.Image getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public List<Price> getPrices() {
            return prices;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExcludedProducts(List<ExcludedProducts> excludedProducts) {
            this.excludedProducts = excludedProducts;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(Preview.Image image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrices(List<Price> prices) {
            this.prices = prices;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }
    }

    public List<Data> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
