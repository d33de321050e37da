/*
 * Pairs an int resultCode with a list of PaymentMethodGroup items; the list stays null until set,
 * and the getter returns the stored reference unchanged.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.PaymentMethodGroup;

import java.util.List;

public class PaymentMethodResponse {

    private List<PaymentMethodGroup> data;
    private int resultCode;

    public List<PaymentMethodGroup> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(List<PaymentMethodGroup> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
