package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dorbetec.garut.model.request.ProvisionRequest;
import com.dorbetec.garut.model.response.ProvisionResponse;

import retrofit.Callback;

/**
 * Registers this device, with its push token, at the server (/auth/register_device).
 */
public class DeviceRegistrationApi extends BaseController {
    public Context context;

    public DeviceRegistrationApi(Context context) {
        this.context = context;
    }

    public void registerDevice(String token, Callback<ProvisionResponse> callback) {
        ProvisionRequest request = buildRequest(token);
        DebugLog.info("DeviceRegistrationApi", "registerDevice " + request);
        getApiService().doRegisterDevice2(request, callback);
    }

    /**
     * The device as the server knows it. A device id the server gave earlier is sent back only
     * when it is a real one: the negative values stand for failed registrations.
     */
    public ProvisionRequest buildRequest(String token) {
        ProvisionRequest request = new ProvisionRequest();
        String[] identifier = AppUtils2.getUserIdentifier(context);
        request.setDeviceIdentifier(identifier[0]);
        request.setDeviceIdentifierType(identifier[1]);
        request.setAppVersionCode(83);
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.MODEL);
        request.setDeviceScreenResolution(getScreenResolution(context));
        request.setSsnCode(AppUtils.getSerialNumber(context));
        request.setMacAddressCode(AppUtils.getWifiMacAddress(context));
        request.setGoogleAdsIdCode(PreferenceStore.getString2("google_ads_id"));
        request.setGuidCode(PreferenceStore.getString2("guid"));
        request.setGcmRegId(token);
        long deviceRegId = PreferenceStore.getLong2("device_reg_id");
        if (deviceRegId > 0) {
            request.setDeviceRegId(deviceRegId);
        }
        request.setEmail(PreferenceStore.getString2("user_email"));
        return request;
    }

    /**
     * Width x height in pixels, e.g. "1080x2340".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
