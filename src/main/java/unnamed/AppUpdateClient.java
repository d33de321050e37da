package unnamed;

import android.app.Activity;

import com.dorbetec.garut.model.response.AppUpdateResponse;

import retrofit.Callback;

/**
 * The app update check under the name the About screen uses.
 */
public class AppUpdateClient extends PackageService {

    public AppUpdateClient(Activity activity) {
        super(activity);
    }

    public void getAppUpdate(Callback<AppUpdateResponse> callback) {
        checkAppUpdate(callback);
    }
}
