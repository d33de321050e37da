package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorbetec.garut.model.response.ProvisionResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers the device at start-up. The push token is read in the background (the stored one,
 * else a fresh one from Firebase Messaging); the registration itself then goes out through
 * DeviceRegistrationApi and its answer reaches the callback.
 */
public class ProvisionTask extends AsyncTask<Void, Void, String> {
    public Activity activity;
    public ProvisionListener listener;
    public Callback<ProvisionResponse> callback;
    public String tokenFault;

    public ProvisionTask(Activity activity, ProvisionListener listener, Callback<ProvisionResponse> callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
        String token = PreferenceStore.getString2("gcm_reg_id");
        if (token == null || token.isEmpty()) {
            try {
                token = Tasks.await(FirebaseMessaging.getInstance().getToken());
                PreferenceStore.putString2("gcm_reg_id", token);
            } catch (Exception e) {
                // Without a token the device is still registered, only without push.
                tokenFault = "push token unavailable: " + e.getMessage();
                DebugLog.error("ProvisionTask", tokenFault);
            }
        }
        return token;
    }

    @Override
    public void onPostExecute(String token) {
        if (tokenFault != null) {
            listener.onFault(tokenFault);
        }
        new DeviceRegistrationApi(activity).registerDevice(token, new Callback<ProvisionResponse>() {
            @Override
            public void success(ProvisionResponse provisionResponse, Response response) {
                // The id the server gave this device goes with its later requests.
                if (provisionResponse != null && provisionResponse.getData() != null) {
                    if (provisionResponse.getData().getDeviceRegId() != null) {
                        PreferenceStore.putLong2("device_reg_id", provisionResponse.getData().getDeviceRegId());
                    }
                    listener.onNotification(provisionResponse.getData().getStatus());
                }
                callback.success(provisionResponse, response);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFault(error.getMessage());
                callback.failure(error);
            }
        });
    }
}
