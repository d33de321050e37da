/*
 * Holds a Data payload and an int resultCode, where Data carries a device registration id, a
 * promo-device flag, a status string and a list of ProductPromo offers. ProductPromo is the only
 * class here with logic: isAvailable compares the current clock time with the promo's start and
 * end bounds. Gson's @Expose marks only some fields, so which fields a Gson instance reads or
 * writes depends on whether it is built to skip unexposed ones. DeviceIdentifier is a separate
 * nested record that uses boxed types.
 */
package com.dorbetec.garut.model.response;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.Expose;

public class ProvisionResponse {

    @Expose
    private Data data;
    @Expose
    private int resultCode;

    public static class Data {

        /**
         * A boxed Long, so a missing id stays null instead of reading as 0; unboxing it into a
         * long while it is null throws NullPointerException.
         */
        private Long deviceRegId;
        private List<ProductPromo> productPromo;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean promoDevice;

        @Expose
        private String status;

        public Long getDeviceRegId() {
            return deviceRegId;
        }

        public List<ProductPromo> getProductPromo() {
            return productPromo;
        }

        public String getStatus() {
            return status;
        }

        public boolean isPromoDevice() {
            return promoDevice;
        }

        public void setDeviceRegId(Long deviceRegId) {
            this.deviceRegId = deviceRegId;
        }

        public void setProductPromo(List<ProductPromo> productPromo) {
            this.productPromo = productPromo;
        }

        public void setPromoDevice(boolean promoDevice) {
            this.promoDevice = promoDevice;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class ProductPromo {

            /**
             * Constants offered for comparison with promoType; setPromoType accepts any string,
             * and nothing here checks it against them.
             */
            public static final String DAYS = "DAYS";
            public static final String DATE_RANGE = "DATE_RANGE";

            private long contentExpiryDate;
            private int duration;
            private long endDatePromo;
            private long productId;
            private String productName;
            private String promoType;
            private long publisherId;
            private String publisherName;
            private long startDatePromo;
            private long validDatePromo;

            public long getContentExpiryDate() {
                return contentExpiryDate;
            }

            public int getDuration() {
                return duration;
            }

            public long getEndDatePromo() {
                return endDatePromo;
            }

            public long getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getPromoType() {
                return promoType;
            }

            public long getPublisherId() {
                return publisherId;
            }

            public String getPublisherName() {
                return publisherName;
            }

            public long getStartDatePromo() {
                return startDatePromo;
            }

            public long getValidDatePromo() {
                return validDatePromo;
            }

            /**
             * Reads the clock on each call and returns true when the current time lies in the
             * closed range from startDatePromo to endDatePromo, both ends included, so both bounds
             * must be in milliseconds since the epoch, the unit Date.getTime returns. For example,
             * with a start of 1000 and an end of 2000, a clock reading of 2000 gives true and 2001
             * gives false. If both bounds were never set they read as 0, so the method returns
             * false at any later time. promoType, duration, validDatePromo and contentExpiryDate
             * play no part in the check.
             */
            public boolean isAvailable() {
                long current = new Date().getTime();

                return current >= startDatePromo && current <= endDatePromo;
            }

            public void setContentExpiryDate(long contentExpiryDate) {
                this.contentExpiryDate = contentExpiryDate;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setEndDatePromo(long endDatePromo) {
                this.endDatePromo = endDatePromo;
            }

            public void setProductId(long productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setPromoType(String promoType) {
                this.promoType = promoType;
            }

            public void setPublisherId(long publisherId) {
                this.publisherId = publisherId;
            }

            public void setPublisherName(String publisherName) {
                this.publisherName = publisherName;
            }

            public void setStartDatePromo(long startDatePromo) {
                this.startDatePromo = startDatePromo;
            }

            public void setValidDatePromo(long validDatePromo) {
                this.validDatePromo = validDatePromo;
            }
        }
    }

    public static class DeviceIdentifier {

        /**
         * Boxed Long and Boolean keep an absent value as null, distinct from 0 or false, so
         * getRegistered may return null; using that result directly in an if condition throws
         * NullPointerException.
         */
        @Expose
        private Long firstActivationTime;
        @Expose
        private Boolean registered;

        public Long getFirstActivationTime() {
            return firstActivationTime;
        }

        public Boolean getRegistered() {
            return registered;
        }

        public void setFirstActivationTime(Long firstActivationTime) {
            this.firstActivationTime = firstActivationTime;
        }

        public void setRegistered(Boolean registered) {
            this.registered = registered;
        }
    }

    public Data getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
