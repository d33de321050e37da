/*
 * Carries the values for starting a purchase: product and price ids, payment id and name, amount,
 * paymentMdr, additional fee, tax, total discount and an optional voucher hash. All eleven values
 * come through the constructor and each can be overwritten with its setter. isVoucherUsed derives
 * whether a voucher applies from hashVoucherCode alone.
 */
package com.dorbetec.garut.model.request;

public class CreateTransactionRequest {

    private int productId;
    private long priceId;
    private String paymentId;
    private long paymentAmount;
    private long paymentMdr;
    private long additionalFee;
    /**
     * The underscore name is kept in getBank_transfers and setBank_transfers, so any code or
     * mapping keyed on the property name has to use bank_transfers exactly.
     */
    private String bank_transfers;
    private String paymentName;

    private long taxAmount;
    private String hashVoucherCode;
    private long totalDiscount;

    /**
     * Parameters are assigned positionally. paymentAmount, paymentMdr and additionalFee are three
     * adjacent longs, and paymentName follows bank_transfers as another String, so swapped
     * arguments compile and land in the wrong fields.
     */
    public CreateTransactionRequest(int productId, long priceId, String paymentId, long paymentAmount, long paymentMdr, long additionalFee, String bank_transfers, String paymentName, long taxAmount, String hashVoucherCode, long totalDiscount) {
        this.productId = productId;
        this.priceId = priceId;
        this.paymentId = paymentId;
        this.paymentAmount = paymentAmount;
        this.paymentMdr = paymentMdr;
        this.additionalFee = additionalFee;
        this.bank_transfers = bank_transfers;
        this.paymentName = paymentName;
        this.taxAmount = taxAmount;
        this.hashVoucherCode = hashVoucherCode;
        this.totalDiscount = totalDiscount;
    }

    public long getAdditionalFee() {
        return additionalFee;
    }

    public String getBank_transfers() {
        return bank_transfers;
    }

    public String getHashVoucherCode() {
        return hashVoucherCode;
    }

    public long getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public long getPaymentMdr() {
        return paymentMdr;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public long getPriceId() {
        return priceId;
    }

    public int getProductId() {
        return productId;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Only a non-null, non-empty hash counts. A null hash gives false and "" gives false, but " "
     * gives true because isEmpty checks length, not blank content. totalDiscount plays no part in
     * the result.
     */
    public boolean isVoucherUsed() {
        return hashVoucherCode != null && !hashVoucherCode.isEmpty();
    }

    public void setAdditionalFee(long additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setBank_transfers(String bank_transfers) {
        this.bank_transfers = bank_transfers;
    }

    public void setHashVoucherCode(String hashVoucherCode) {
        this.hashVoucherCode = hashVoucherCode;
    }

    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentMdr(long paymentMdr) {
        this.paymentMdr = paymentMdr;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTaxAmount(long taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }
}
