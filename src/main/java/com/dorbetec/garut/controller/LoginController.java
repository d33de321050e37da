package com.dorbetec.garut.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.LoginActivity;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.request.DeviceLogoutRequest;
import com.dorbetec.garut.model.request.GplusRequest;
import com.dorbetec.garut.model.request.MergeLoginRequest;
import com.dorbetec.garut.model.request.SamsungLoginRequest;
import com.dorbetec.garut.model.response.GplusResponse;
import com.dorbetec.garut.model.response.LogoutResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.utility.PubUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseController;
import unnamed.DebugLog;
import unnamed.DeviceRegistrationApi;
import unnamed.DownloadTriggerEvent;
import unnamed.EventBus;
import unnamed.FileUtils;
import unnamed.ModelRepository;
import unnamed.PreferenceStore;
import unnamed.PublicationDownloadController;
import unnamed.RestProxy;
import unnamed.SamsungAccountUtils;
import unnamed.SessionStore;

/**
 * Signs the user in (Google or Samsung account) and out at the server, keeps the session, and
 * carries out what was pending when the login started: a pushed publication to download or a
 * link to open.
 *
 * The session is the token and user id in SessionStore (the token goes out with every request),
 * plus the user's details in the preferences: "slime_user_id", "user_email" (part of the key of
 * the downloaded publications), "user_name" and "is_gplus_login".
 */
public class LoginController extends BaseController {
    public static final String TAG = "LoginController";

    /**
     * The user's preferences that go with the session.
     */
    public static final String[] SESSION_KEYS = {
            "token", "user_id", "is_login", "session_id", "slime_user_id", "is_gplus_login",
            "user_email", "user_name", "user_birthdate", "user_gender", "user_city",
            "user_phnumber", "user_interest", "user_picture_url", "user_picture_hash",
            "HAD_UPDATED_DOB", "notification_preference_is_new_message", "inboxactivitytag"};

    public Activity activity;
    public PublicationDownloadController downloadController;

    // what to do after the login
    public PublicationModel publicationModel;
    public Intent pendingIntent;

    // the last login request, kept for an account merge or a retry after a device logout
    public String loginType;
    public String loginEmail;
    public GplusRequest gplusRequest;
    public SamsungLoginRequest samsungLoginRequest;

    public LoginController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built on first use, with its own downloader.
     */
    public PublicationDownloadController getDownloadController() {
        if (downloadController == null) {
            downloadController = new PublicationDownloadController(activity, true);
        }
        return downloadController;
    }

    // region Login

    public void loginWithGoogle(String authCode, String id, String timezone, String email,
                                PublicationModel publication, Intent pendingIntent) {
        this.publicationModel = publication;
        this.pendingIntent = pendingIntent;
        loginType = "login_google";
        loginEmail = email;
        samsungLoginRequest = null;

        GplusRequest request = new GplusRequest();
        request.setGooglePlusId(id);
        request.setAuthorizationCode(authCode);
        request.setTimeZone(timezone);
        request.setEmail(email);
        String[] identifier = AppUtils2.getUserIdentifier(activity);
        request.setIdentifier(identifier[0]);
        request.setIdentifierType(identifier[1]);
        request.setAppVersionCode(83);
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.MODEL);
        request.setDeviceScreenResolution(DeviceRegistrationApi.getScreenResolution(activity));
        request.setGcmRegId(PreferenceStore.getString2("gcm_reg_id"));
        request.setDeviceRegId(getDeviceRegId());
        request.setSsnCode(AppUtils.getSerialNumber(activity));
        request.setMacAddressCode(AppUtils.getWifiMacAddress(activity));
        request.setGoogleAdsIdCode(PreferenceStore.getString2("google_ads_id"));
        request.setGuidCode(PreferenceStore.getString2("guid"));
        gplusRequest = request;

        getApiService().doLoginGPlus2(request, loginCallback);
    }

    /**
     * accessToken and userName (the "user_id" the Samsung account app answered) come from the
     * token request; userId is the Samsung user id this app was linked with before, if any.
     */
    public void loginWithSamsung(String accessToken, String userName, String userId,
                                 PublicationModel publication, Intent pendingIntent) {
        this.publicationModel = publication;
        this.pendingIntent = pendingIntent;
        loginType = "login_samsung";
        loginEmail = SamsungAccountUtils.getAccountEmail(activity);
        gplusRequest = null;

        SamsungLoginRequest request = new SamsungLoginRequest();
        request.setAccessToken(accessToken);
        request.setSamsungUserId(TextUtils.isEmpty(userName) ? userId : userName);
        request.setEmail(loginEmail);
        String[] identifier = AppUtils2.getUserIdentifier(activity);
        request.setIdentifier(identifier[0]);
        request.setIdentifierType(identifier[1]);
        request.setAppVersionCode(83);
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.MODEL);
        request.setDeviceScreenResolution(DeviceRegistrationApi.getScreenResolution(activity));
        request.setGcmRegId(PreferenceStore.getString2("gcm_reg_id"));
        request.setDeviceRegId(getDeviceRegId());
        request.setSsnCode(AppUtils.getSerialNumber(activity));
        request.setMacAddressCode(AppUtils.getWifiMacAddress(activity));
        request.setGoogleAdsIdCode(PreferenceStore.getString2("google_ads_id"));
        request.setGuidCode(PreferenceStore.getString2("guid"));
        samsungLoginRequest = request;

        getApiService().doLoginSamsung2(request, loginCallback);
    }

    /**
     * Answers the server's account conflict (result code 20055) for the last login: merge the
     * accounts or not.
     */
    public void mergeAccount(Boolean isMerge) {
        MergeLoginRequest request = new MergeLoginRequest();
        request.setMerge(isMerge);
        request.setGooglePlusLoginReq(gplusRequest);
        request.setSamsungLoginReq(samsungLoginRequest);
        request.setDeviceRegId(getDeviceRegId());
        request.setSsnCode(AppUtils.getSerialNumber(activity));
        request.setMacAddressCode(AppUtils.getWifiMacAddress(activity));
        request.setGoogleAdsIdCode(PreferenceStore.getString2("google_ads_id"));
        request.setGuidCode(PreferenceStore.getString2("guid"));
        getApiService().doAccountMerge2(request, loginCallback);
    }

    /**
     * Logs the account out of another device (when it has reached its device limit, result code
     * 20199), then repeats the last login.
     */
    public void logoutDevice(Long appTokenId, String deviceIdentifier) {
        getApiService().doLogoutDevice2(new DeviceLogoutRequest(appTokenId, deviceIdentifier), new Callback<LogoutResponse>() {
            @Override
            public void success(LogoutResponse logoutResponse, Response response) {
                if (logoutResponse != null && logoutResponse.getResultCode() == 0) {
                    repeatLogin();
                } else {
                    ErrorNotificationManager.showErrorForCodeOptions(logoutResponse == null ? -1 : logoutResponse.getResultCode(), activity, true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onRequestFailure(error);
            }
        });
    }

    public final void repeatLogin() {
        if (gplusRequest != null) {
            getApiService().doLoginGPlus2(gplusRequest, loginCallback);
        } else if (samsungLoginRequest != null) {
            getApiService().doLoginSamsung2(samsungLoginRequest, loginCallback);
        }
    }

    public Callback<GplusResponse> loginCallback = new Callback<GplusResponse>() {
        @Override
        public void success(GplusResponse gplusResponse, Response response) {
            if (gplusResponse != null && gplusResponse.getResultCode() == 0 && gplusResponse.getData() != null
                    && gplusResponse.getData().getToken() != null) {
                saveSession(gplusResponse.getData());
                onLoggedIn();
            } else {
                ErrorNotificationManager.showErrorForCodeOptions(gplusResponse == null ? -1 : gplusResponse.getResultCode(), activity, true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            onRequestFailure(error);
        }
    };

    /**
     * The server's result codes are handled by ErrorNotificationManager (merge, device limit,
     * update, the rest as a dialog that closes the screen). A failure that shows no dialog closes
     * the login screen itself.
     */
    public final void onRequestFailure(RetrofitError error) {
        DebugLog.error(TAG, "login request failed: " + error.getMessage());
        ErrorNotificationManager.handleRetrofitError(error, activity, true);
        if (error.getKind() != RetrofitError.Kind.HTTP || error.getResponse() == null
                || error.getResponse().getStatus() == 502) {
            activity.finish();
        }
    }

    public final void saveSession(GplusResponse.Data data) {
        SessionStore.setToken(data.getToken());
        SessionStore.setUserId(data.getAppUserId());
        SessionStore.markLoggedIn();
        RestProxy.setAuthToken(data.getToken());
        PreferenceStore.putString2("slime_user_id", String.valueOf(data.getAppUserId()));
        PreferenceStore.putBoolean2("is_gplus_login", "login_google".equals(loginType));
        String email = TextUtils.isEmpty(loginEmail) ? data.getEmail() : loginEmail;
        if (email != null) {
            PreferenceStore.putString2("user_email", email);
        }
        // The profile that comes with the login, stored as ProfileActivity stores a fetched one (null
        // as ""): once one of its fields is stored, the profile screen shows them without a fetch.
        PreferenceStore.putString2("user_name", data.getName() == null ? "" : data.getName());
        PreferenceStore.putString2("user_birthdate", data.getBirthdate() == null ? "" : data.getBirthdate());
        PreferenceStore.putString2("user_gender", data.getGender() == null ? "" : data.getGender());
        GplusResponse.Data.ProfilePicture picture = data.getProfilePicture();
        PreferenceStore.putString2("user_picture_url", picture == null || picture.getUrl() == null ? "" : picture.getUrl());
        PreferenceStore.putString2("user_picture_hash", picture == null || picture.getFileSha1Hash() == null ? "" : picture.getFileSha1Hash());
        PreferenceStore.putString2("user_interest", data.getInterests() == null ? "" : data.getInterests());
        // Home asks for the birth date only when the account has none.
        PreferenceStore.putBoolean2("HAD_UPDATED_DOB", !TextUtils.isEmpty(data.getBirthdate()));
        fetchProfile();
        if (samsungLoginRequest != null) {
            // From now on this app counts as linked with the Samsung account.
            PreferenceStore.putString2("samsung_user_id", samsungLoginRequest.getSamsungUserId());
        }
    }

    /**
     * The phone number and city are not in the login's answer: they come with the profile, stored
     * as ProfileActivity stores a fetched one, so that the profile screen shows and saves them.
     */
    public final void fetchProfile() {
        getApiService().doGetProfile2(new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse profile, Response response) {
                if (profile == null || profile.getResultCode() != 0 || profile.getData() == null) return;
                PreferenceStore.putString2("user_phnumber", profile.getData().getPhoneNumber() == null ? "" : profile.getData().getPhoneNumber());
                PreferenceStore.putString2("user_city", profile.getData().getCity() == null ? "" : profile.getData().getCity());
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.error(TAG, "profile request failed: " + error.getMessage());
            }
        });
    }

    /**
     * A login started for a result (e.g. to redeem a voucher) returns to its screen. Otherwise home
     * is opened anew for the signed-in user, with the link that waited for the login; a pushed
     * publication is left to the screen that showed it (see handlePostLogin).
     */
    public final void onLoggedIn() {
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).showFirstLoginPromo(loginType);
        }
        if (pendingIntent != null || (publicationModel == null && activity.getCallingActivity() == null)) {
            openHome();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Runs what was pushed to the login: the screen showing the publication starts its download
     * when it resumes (a sticky DownloadTriggerEvent). Returns whether the login screen can close.
     */
    public boolean handlePostLogin() {
        if (publicationModel != null) {
            EventBus.getDefault().postSticky(new DownloadTriggerEvent((int) publicationModel.getId()));
        }
        return true;
    }

    // endregion

    // region Logout

    public void logout() {
        logout(false);
    }

    /**
     * Logs out at the server and ends the session here; downloaded publications stay. silent keeps
     * the current screen (e.g. the splash screen); otherwise home opens anew.
     */
    public void logout(boolean silent) {
        // The request takes the session token along when it is made, so the session can end
        // right away, whatever the answer.
        getApiService().doLogout2(new Callback<LogoutResponse>() {
            @Override
            public void success(LogoutResponse logoutResponse, Response response) {
                DebugLog.info(TAG, "logout result " + (logoutResponse == null ? null : logoutResponse.getResultCode()));
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.error(TAG, "logout failed: " + error.getMessage());
            }
        });
        clearSession();
        if (!silent) {
            openHome();
        }
    }

    /**
     * Deletes the account at the server; once it is gone, the user's data goes too.
     */
    public void deleteUser() {
        getApiService().doDeleteUser(new Callback<LogoutResponse>() {
            @Override
            public void success(LogoutResponse logoutResponse, Response response) {
                if (logoutResponse != null && logoutResponse.getResultCode() == 0) {
                    clearUserData();
                    openHome();
                    activity.finish();
                } else {
                    ErrorNotificationManager.showErrorForCode(logoutResponse == null ? -1 : logoutResponse.getResultCode(), activity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorNotificationManager.showRetrofitError(error, activity);
            }
        });
    }

    /**
     * Wipes the user from this device: the downloaded publications (rows, files and bookmarks),
     * the Samsung account link and the session with the user's preferences.
     */
    public void clearUserData() {
        // The downloads are found by the user id, so they go before the session.
        PubUtils.deleteDownloadedItems();
        ModelRepository.getInstance().deleteTable(40);
        ModelRepository.getInstance().deleteTable(50);
        List<String> filesPaths = FileUtils.getExternalFilesDirs(GlobalApplication.getAppContext());
        for (String path : filesPaths) {
            FileUtils.deleteFile(path, true);
            FileUtils.deleteFile(path + "/images", true);
        }
        PreferenceStore.remove2("samsung_user_id");
        PreferenceStore.remove2("access token");
        clearSession();
    }

    /**
     * Ends the session: the token, the user's preferences and subscriptions.
     */
    public static void clearSession() {
        for (String key : SESSION_KEYS) {
            PreferenceStore.remove2(key);
        }
        RestProxy.setAuthToken(null);
        ModelRepository.getInstance().deleteTable(70);
        GlobalApplication.setSubscriptions(null);
    }

    // endregion

    public final void openHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pendingIntent != null && pendingIntent.getData() != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(pendingIntent.getData());
        }
        activity.startActivity(intent);
    }

    /**
     * The id the server gave this device, when it has a real one (failed registrations leave
     * negative values).
     */
    public static Long getDeviceRegId() {
        long deviceRegId = PreferenceStore.getLong2("device_reg_id");
        return deviceRegId > 0 ? deviceRegId : null;
    }
}
