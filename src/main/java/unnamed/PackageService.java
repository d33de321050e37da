package unnamed;

import android.app.Activity;

import com.dorbetec.garut.model.response.AppUpdateResponse;

import retrofit.Callback;

/**
 * Asks the server for the latest app version at start-up (/auth/app_startup).
 */
public class PackageService extends BaseController {
    public Activity activity;

    public PackageService(Activity activity) {
        this.activity = activity;
    }

    public void checkAppUpdate(Callback<AppUpdateResponse> callback) {
        getApiService().doAppUpdate2(callback);
    }
}
