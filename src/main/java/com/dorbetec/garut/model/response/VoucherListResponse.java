/*
 * Models the claimed-voucher list reply: a result code and a list of Voucher entries. Each Voucher
 * carries its codes, promo details, timestamps and status. It works out its own expiry by
 * comparing its end date with the currentTimestamp held in the same object. Expiry checks
 * therefore need no clock of their own and give the same answer however often they run.
 */
package com.dorbetec.garut.model.response;

import java.util.List;

public class VoucherListResponse {
    /**
     * May be null if the reply has no data field; nothing here replaces it with an empty list.
     */
    private List<Voucher> data;
    private long resultCode;

    public List<Voucher> getData() {
        return data;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setData(List<Voucher> data) {
        this.data = data;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public static class Voucher {
        /**
         * Known status values; compare them with getStatus() using equals, since status is a
         * String.
         */
        public static String STATUS_CLAIMED = "CLAIMED";
        public static String STATUS_PENDING = "PENDING";
        public static String STATUS_USED = "USED";

        private long id;
        private long voucherId;
        private String voucherCode;
        private String promoId;
        private String promoName;
        private int discountAmount;
        private long startDate;
        /**
         * Must use the same unit and epoch as currentTimestamp, because getRemainingTime subtracts
         * the two directly.
         */
        private long endDate;
        private long createdAt;
        private long claimAt;
        private long usedAt;
        private String status;
        private String hashVoucherCode;
        private String promoPictureUrl;
        private long appUserId;
        /**
         * The reference "now" for expiry checks; while it stays 0, getRemainingTime returns
         * endDate itself.
         */
        private long currentTimestamp;

        public long getAppUserId() {
            return appUserId;
        }

        public long getClaimAt() {
            return claimAt;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public long getCurrentTimestamp() {
            return currentTimestamp;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getHashVoucherCode() {
            return hashVoucherCode;
        }

        public long getId() {
            return id;
        }

        public String getPromoId() {
            return promoId;
        }

        public String getPromoName() {
            return promoName;
        }

        public String getPromoPictureUrl() {
            return promoPictureUrl;
        }

        /**
         * Subtracts currentTimestamp from endDate, so the result is in whatever unit both fields
         * use. For example, endDate 5000 and currentTimestamp 3200 give 1800, while a
         * currentTimestamp of 6000 gives -1000.
         */
        public long getRemainingTime() {
            return endDate - currentTimestamp;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public long getUsedAt() {
            return usedAt;
        }

        public String getVoucherCode() {
            return voucherCode;
        }

        public long getVoucherId() {
            return voucherId;
        }

        /**
         * True only when the remaining time is negative. A voucher whose endDate equals
         * currentTimestamp (remaining 0) still counts as not expired. Neither status nor startDate
         * is consulted.
         */
        public boolean isExpired(){
            return (getRemainingTime() < 0);
        }
        public void setAppUserId(long appUserId) {
            this.appUserId = appUserId;
        }

        public void setClaimAt(long claimAt) {
            this.claimAt = claimAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * Changing this shifts getRemainingTime and isExpired, which read it on every call rather
         * than caching a result.
         */
        public void setCurrentTimestamp(long currentTimestamp) {
            this.currentTimestamp = currentTimestamp;
        }

        public void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setHashVoucherCode(String hashVoucherCode) {
            this.hashVoucherCode = hashVoucherCode;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPromoId(String promoId) {
            this.promoId = promoId;
        }

        public void setPromoName(String promoName) {
            this.promoName = promoName;
        }

        public void setPromoPictureUrl(String promoPictureUrl) {
            this.promoPictureUrl = promoPictureUrl;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsedAt(long usedAt) {
            this.usedAt = usedAt;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        public void setVoucherId(long voucherId) {
            this.voucherId = voucherId;
        }

        /**
         * Lists every field in declaration order, including voucherCode and hashVoucherCode; the
         * derived remaining time is not included.
         */
        @Override
        public String toString() {
            return "Voucher{" +
                    "id=" + id +
                    ", voucherId=" + voucherId +
                    ", voucherCode='" + voucherCode + '\'' +
                    ", promoId='" + promoId + '\'' +
                    ", promoName='" + promoName + '\'' +
                    ", discountAmount=" + discountAmount +
                    ", startDate=" + startDate +
                    ", endDate=" + endDate +
                    ", createdAt=" + createdAt +
                    ", claimAt=" + claimAt +
                    ", usedAt=" + usedAt +
                    ", status='" + status + '\'' +
                    ", hashVoucherCode='" + hashVoucherCode + '\'' +
                    ", promoPictureUrl='" + promoPictureUrl + '\'' +
                    ", appUserId=" + appUserId +
                    ", currentTimestamp=" + currentTimestamp +
                    '}';
        }
    }
}
