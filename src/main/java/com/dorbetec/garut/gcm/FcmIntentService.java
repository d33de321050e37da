/*
 * Receives Firebase Cloud Messaging traffic. Incoming data messages go to NotificationPusher once
 * analytics is running, and each new token is saved and registered with the backend. The
 * registration result lands in registerCallback. It stores the returned device registration id, or
 * a negative code on failure, and sets device eligibility and promo products from the returned
 * status.
 */
package com.dorbetec.garut.gcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorbetec.garut.model.response.ProvisionResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.DeviceRegistrationApi;
import unnamed.NotificationPusher;
import unnamed.Preferences;

public class FcmIntentService extends FirebaseMessagingService {

    /**
     * The fully qualified class name, used as the log tag; the static getter below lets the
     * anonymous callback read it.
     */
    public final String logTag = getClass().getName();

    public static String getLogTag(FcmIntentService service) {
        return service.logTag;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        // Starts analytics only if it is not already running, before the push is handled.
        if (!Analytics.isStarted()) {
            Analytics.startAnalytics(getApplicationContext());
        }

        NotificationPusher.handlePush(this, message.getData());
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored before the network call, so it is kept even if registration fails.
        Preferences.putString2("gcm_reg_id", token);
        new DeviceRegistrationApi(GlobalApplication.getAppContext()).registerDevice(token, registerCallback);

        DebugLog.info(logTag, "Refreshed token");
    }

    public Callback<ProvisionResponse> registerCallback = new Callback<ProvisionResponse>() {
        @Override
        public void success(ProvisionResponse provisionResponse, Response response) {
            DebugLog.traceObject("S-Lime", "Register Device Success");
            DebugLog.info(getLogTag(FcmIntentService.this), "getDeviceRegId: " + provisionResponse.getData().getDeviceRegId());
            // Only a non-null id replaces the stored one; otherwise any earlier value, including a
            // negative failure code, stays.
            if (provisionResponse.getData().getDeviceRegId() != null) {
                Preferences.putLong2("device_reg_id", provisionResponse.getData().getDeviceRegId());
            }

            // Matching ignores case, so "Suspended" or "DISABLED" also mark the device ineligible.
            // Only a promo device that is neither suspended nor disabled becomes eligible.
            if (provisionResponse.getData().getStatus().equalsIgnoreCase("suspended")) {
                Preferences.putBoolean2("is_device_eligible", false);
            } else if (provisionResponse.getData().getStatus().equalsIgnoreCase("disabled")) {
                Preferences.putBoolean2("is_device_eligible", false);
            } else if (provisionResponse.getData().isPromoDevice()) {
                Preferences.putBoolean2("is_device_eligible", true);
                // A promo device with no promo list keeps whatever promos GlobalApplication held
                // before, while a non-promo device clears them.
                if (provisionResponse.getData().getProductPromo() != null) {
                    GlobalApplication.setProductPromos(provisionResponse.getData().getProductPromo());
                }
            } else {
                Preferences.putBoolean2("is_device_eligible", false);
                GlobalApplication.setProductPromos(null);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (error != null) {
                if (error.getResponse() != null) {
                    // Failure codes share the device_reg_id key with real ids. An HTTP 502 stores
                    // -3, result code 20058 stores -1, and any other parsed error or an unreadable
                    // body stores -2. A failure with no HTTP response, or a body that parses to
                    // null, stores nothing.
                    if (error.getResponse().getStatus() == 502) {
                        if (error.getResponse().getStatus() == 502) {
                            Preferences.putLong2("device_reg_id", -3L);
                        }
                    } else {
                        try {
                            RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                            if (errorResponse != null) {
                                if (20058 == errorResponse.getResultCode()) {
                                    Preferences.putLong2("device_reg_id", -1L);
                                } else {
                                    Preferences.putLong2("device_reg_id", -2L);
                                }
                            }
                        } catch (Exception e) {
                            Preferences.putLong2("device_reg_id", -2L);
                        }
                    }
                }
            }
        }
    };
}
