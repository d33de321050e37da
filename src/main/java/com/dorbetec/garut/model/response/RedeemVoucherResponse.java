package com.dorbetec.garut.model.response;

/**
 * Answer of POST /voucher/claimVoucher. resultCode is 0 on success, 30108 for a voucher already
 * redeemed and 30004 for an invalid one.
 */
public class RedeemVoucherResponse {

    private Data data;
    private int resultCode;

    /**
     * The redeemed voucher, known to the app by its hashed code.
     */
    public static class Data {

        private String hashVoucherCode;

        public String getHashVoucherCode() {
            return hashVoucherCode;
        }
    }

    /**
     * The promotion a voucher belongs to; inbox VOUCHER_REDEEM messages carry it too.
     * expiredDate is in milliseconds since the epoch.
     */
    public static class Promo {

        private long expiredDate;

        public long getExpiredDate() {
            return expiredDate;
        }
    }

    public Data getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
