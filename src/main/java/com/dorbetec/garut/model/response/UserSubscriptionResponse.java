/*
 * Wraps the subscription-info reply: the user's subscription data and an integer result code.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.UserSubscriptionDataModel;

public class UserSubscriptionResponse {
    private UserSubscriptionDataModel data;
    /**
     * Primitive int, so an absent code reads as 0.
     */
    private int resultCode;

    public UserSubscriptionDataModel getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(UserSubscriptionDataModel data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
