/*
 * Describes one payment option: how it is shown (icon, name, instruction), what identifies it (id,
 * type, group, issuer, issuer status), and its fee terms (rate type, percent rate, flat rate,
 * additional fee, tax percentage, currency). No method here combines the fee fields into an
 * amount, so callers that price a payment must do that themselves.
 */
package com.dorbetec.garut.model;

public class PaymentMethod {
    private String iconUrl;
    private String paymentInstruction;
    /**
     * A plain int whose unit is not fixed in this class.
     */
    private int expiredDuration;
    private String paymentId;
    private String paymentName;
    private String paymentType;
    private String issuerStatus;
    private String paymentGroup;
    private String paymentIssuer;
    private String issuerRateType;
    private String currency;
    /**
     * A whole-number long, so a fractional tax rate cannot be stored, unlike issuerPercentRate,
     * which is a double.
     */
    private long taxPercentage;
    private double issuerPercentRate;
    private double issuerFlatRate;
    private double issuerAdditionalFee;
    /**
     * Has no getter or setter, so since it is private it can only be filled or read through
     * reflection, such as a JSON mapper.
     */
    private boolean isSmallPayment;

    public String getCurrency() {
        return currency;
    }

    public int getExpiredDuration() {
        return expiredDuration;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getIssuerAdditionalFee() {
        return issuerAdditionalFee;
    }

    public double getIssuerFlatRate() {
        return issuerFlatRate;
    }

    public double getIssuerPercentRate() {
        return issuerPercentRate;
    }

    public String getIssuerRateType() {
        return issuerRateType;
    }

    public String getIssuerStatus() {
        return issuerStatus;
    }

    public String getPaymentGroup() {
        return paymentGroup;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentInstruction() {
        return paymentInstruction;
    }

    public String getPaymentIssuer() {
        return paymentIssuer;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public long getTaxPercentage() {
        return taxPercentage;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpiredDuration(int expiredDuration) {
        this.expiredDuration = expiredDuration;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIssuerAdditionalFee(double issuerAdditionalFee) {
        this.issuerAdditionalFee = issuerAdditionalFee;
    }

    public void setIssuerFlatRate(double issuerFlatRate) {
        this.issuerFlatRate = issuerFlatRate;
    }

    public void setIssuerPercentRate(double issuerPercentRate) {
        this.issuerPercentRate = issuerPercentRate;
    }

    public void setIssuerRateType(String issuerRateType) {
        this.issuerRateType = issuerRateType;
    }

    public void setIssuerStatus(String issuerStatus) {
        this.issuerStatus = issuerStatus;
    }

    public void setPaymentGroup(String paymentGroup) {
        this.paymentGroup = paymentGroup;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentInstruction(String paymentInstruction) {
        this.paymentInstruction = paymentInstruction;
    }

    public void setPaymentIssuer(String paymentIssuer) {
        this.paymentIssuer = paymentIssuer;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTaxPercentage(long taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

}
