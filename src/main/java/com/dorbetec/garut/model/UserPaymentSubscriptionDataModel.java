/*
 * Pairs a UserSubscriptionDataModel with a boolean isPayment flag. Both come from the constructor
 * and can be replaced later through the setters, and the model is stored by reference without
 * copying.
 */
package com.dorbetec.garut.model;

public class UserPaymentSubscriptionDataModel {

    private UserSubscriptionDataModel model;
    private boolean isPayment;

    public UserPaymentSubscriptionDataModel(UserSubscriptionDataModel model, boolean isPayment) {
        this.model = model;
        this.isPayment = isPayment;
    }

    public UserSubscriptionDataModel getModel() {
        return model;
    }

    public boolean isPayment() {
        return isPayment;
    }

    public void setModel(UserSubscriptionDataModel model) {
        this.model = model;
    }

    public void setPayment(boolean payment) {
        isPayment = payment;
    }
}
