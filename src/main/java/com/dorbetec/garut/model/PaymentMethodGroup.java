/*
 * Pairs a payment group name with its list of issuers. Each issuer is a PaymentMethod with its own
 * paymentGroup field, and nothing here keeps the two names in step.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class PaymentMethodGroup {
    private List<PaymentMethod> issuerList;
    private String paymentGroup;

    public List<PaymentMethod> getIssuerList() {
        return issuerList;
    }

    public String getPaymentGroup() {
        return paymentGroup;
    }

    public void setIssuerList(List<PaymentMethod> issuerList) {
        this.issuerList = issuerList;
    }

    public void setPaymentGroup(String paymentGroup) {
        this.paymentGroup = paymentGroup;
    }
}
