/*
 * Static wrappers that forward activity lifecycle and analytics events to the shared API client.
 * The lifecycle methods reject a null activity and rethrow the client's AdsIlegalStateException as
 * MobileAdsIlegalStateException. The record methods silently drop events when the context is null
 * or the client is not yet initialized.
 */
package com.dorbetec.tarakan.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbetec.tarakan.sdk.datasource.remote.ApiClient;
import com.dorbetec.tarakan.sdk.exception.AdsIlegalStateException;
import com.dorbetec.tarakan.sdk.exception.MobileAdsIlegalStateException;

import java.util.Map;

public class MobileAdsAnalytic {

    public static void onActivityStart(@NonNull Activity activity) throws MobileAdsIlegalStateException {
        if (activity != null) {
            try {
                // Only the start call hands the activity itself to the client; onActivityStop uses
                // it just to obtain the client instance.
                ApiClient.getInstance(activity).onActivityStart(activity);
            } catch (AdsIlegalStateException e) {
                throw new MobileAdsIlegalStateException(e.getMessage());
            }
        } else
            throw new MobileAdsIlegalStateException("Activity cannot be null");
    }

    public static void onActivityStop(@NonNull Activity activity) throws MobileAdsIlegalStateException {
        if (activity != null) {
            try {
                ApiClient.getInstance(activity).onActivityStop();
            } catch (AdsIlegalStateException e) {
                throw new MobileAdsIlegalStateException(e.getMessage());
            }
        } else
            throw new MobileAdsIlegalStateException("Activity cannot be null");
    }

    /**
     * Posting a custom event to the Tarakan server.
     *
     * @param context
     * @param eventName
     * @param properties
     */
    public static void record(@NonNull Context context, String eventName, Map<String, String> properties) {

        // Checks the client directly rather than MobileAds' test-device rule, so events are
        // recorded whenever the client reports it is initialized. The event name and properties
        // are passed on without checks.
        if (context != null && ApiClient.getInstance(context).isInitialized())
            ApiClient.getInstance(context).recordCustomEvent(eventName, properties);
    }

    /**
     * Posting push notification arrival to the Tarakan server.
     *
     * @param campaingsId
     */
    public static void recordPushNotificationReceived(@NonNull Context context, String campaingsId) {
        // The campaign id is passed on as given, null included.
        if (context != null && ApiClient.getInstance(context).isInitialized())
            ApiClient.getInstance(context).pushNotificationReceived(campaingsId);
    }

    /**
     * Posting push notification click to the Tarakan server.
     *
     * @param campaingsId
     */
    public static void recordPushNotificationClicked(@NonNull Context context, String campaingsId) {
        if (context != null && ApiClient.getInstance(context).isInitialized())
            ApiClient.getInstance(context).pushNotificationClicked(campaingsId);
    }
}
