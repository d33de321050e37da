/*
 * Holds the list of UserSubscriptionModel entries. The list is null until setSubscriptions is
 * called and is then stored by reference.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class UserSubscriptionDataModel {

    private List<UserSubscriptionModel> subscriptions;

    public List<UserSubscriptionModel> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<UserSubscriptionModel> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
