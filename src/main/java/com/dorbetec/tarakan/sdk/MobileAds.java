/*
 * Static entry point of the ads SDK. initialize saves the chosen deployment environment and its
 * URL, starts the API client with the app id, then sends either the user profile or just device
 * and app info. updateBasicInfo, reached through updateUserInfo and updateFirebaseTokenInfo, turns
 * a UserInfo into a string map, stores any non-empty Firebase tokens, posts the map and caches the
 * profile as JSON, which getUserInfo reads back. Devices flagged as test devices skip these
 * updates, and an update before the client is initialized throws.
 */
package com.dorbetec.tarakan.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbetec.tarakan.sdk.data.DeploymentEnv;
import com.dorbetec.tarakan.sdk.data.UserInfo;
import com.dorbetec.tarakan.sdk.datasource.local.Preferences;
import com.dorbetec.tarakan.sdk.datasource.remote.ApiClient;
import com.dorbetec.tarakan.sdk.exception.AdsInitializationException;
import com.dorbetec.tarakan.sdk.exception.MobileAdsIlegalStateException;
import com.dorbetec.tarakan.sdk.exception.MobileAdsInitializationException;
import com.dorbetec.tarakan.sdk.util.Logger;
import com.dorbetec.tarakan.sdk.util.StringUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    /**
     * Rebuilds the profile last cached by updateBasicInfo from its JSON in preferences.
     */
    public static UserInfo getUserInfo(Context context) {
        return UserInfo.fromJSON(Preferences.getInstance(context).getUserInfo());
    }

    /**
     * start SDK. This will start the Tarakan SDK service and will set the client environment to prod
     *
     * @param context
     * @param clientAppId
     * @throws MobileAdsInitializationException
     */
    public static void initialize(@NonNull Context context, @NonNull String clientAppId) throws MobileAdsInitializationException {
        // Defaults to PROD with no user info, so initialize takes the branch that sends only
        // device and app info.
        initialize(context, clientAppId, new MobileAdsConfig(DeploymentEnv.PROD, null));
    }

    /**
     * Reports false on a test device, otherwise the API client's own state. updateBasicInfo checks
     * the test flag first, so there it only ever sees the client's state.
     */
    private static boolean isInitialized(@NonNull Context context) {

        if (context != null && Preferences.getInstance(context).isTestDevice()) {
            Logger.getInstance(context).i(MobileAds.class.getName(), "skip initialization on a test device");

            return false;
        } else {
            return ApiClient.getInstance(context).isInitialized();
        }

    }

    /**
     * Enable / disable debug log.
     *
     * @param context
     * @param enable
     */
    public static void setLogEnable(@NonNull Context context, boolean enable) {
        // A null context is ignored without error, as in setTestDevice.
        if (context != null) {
            Preferences.getInstance(context).isLogEnable(enable);
        }
    }

    /**
     * For testing and safety purpose we can tell the SDK that this is a test device
     *
     * @param context
     * @param enable
     */
    public static void setTestDevice(@NonNull Context context, boolean enable) {
        if (context != null) {
            Preferences.getInstance(context).isTestDevice(enable);
        }
    }

    /**
     * start SDK. This will start the Tarakan SDK service and will set the client environment
     *
     * @param context
     * @param clientAppId
     * @param config
     * @throws MobileAdsInitializationException
     */
    public static void initialize(@NonNull Context context, @NonNull String clientAppId, @NonNull MobileAdsConfig config) throws MobileAdsInitializationException {
        // The app id is checked first, so an empty id with a null context reports the id message.
        if (StringUtils.isEmpty(clientAppId))
            throw new MobileAdsInitializationException("client app id can't be null or empty");

        if (context == null || config == null)
            throw new MobileAdsInitializationException("context or config can't be null");
        // Both values are written before the client starts and stay written even if initialization
        // then fails.
        Preferences.getInstance(context).savePrefDeploymentEnv(config.getEnvironment().toString());
        Preferences.getInstance(context).saveDeploymentEnvURL(DeploymentEnv.getURL(config.getEnvironment()));

        Logger.getInstance(context).i(MobileAds.class.getName(), "initialize: starting for " + config.getEnvironment().toString() + " environment");

        UserInfo userInfo = config.getUserInfo();

        try {
            // AdsInitializationException from here or from the sending below is caught and
            // rethrown as MobileAdsInitializationException.
            ApiClient.getInstance(context).initialize(clientAppId);

            if (userInfo != null) {
                // On a test device updateUserInfo only logs, so nothing is sent, while the else
                // branch calls sendBasicInfo without checking the test flag.
                updateUserInfo(context, userInfo);
                Logger.getInstance(context).i(MobileAds.class.getName(), "initialize: sending user info, device & app info");
            } else {
                Logger.getInstance(context).i(MobileAds.class.getName(), "initialize: sending device & app info");
                ApiClient.getInstance(context).sendBasicInfo(null);
            }
        } catch (AdsInitializationException e) {
            Logger.getInstance(context).e(MobileAds.class.getName(), "initialize: failed " + e.getMessage());

            // Only the message is carried into the new exception.
            throw new MobileAdsInitializationException(e.getMessage());
        }
    }

    /**
     * Applications using this SDK should call this method and give personal information to this SDK. Optional
     * information is allowed in this method
     *
     * @param context
     * @param userInfo
     */
    public static void updateUserInfo(@NonNull Context context, @NonNull UserInfo userInfo) {
        // Null tokens leave any stored Firebase tokens as they were.
        updateBasicInfo(context, userInfo, null, null);
    }

    /**
     * updating current firebase token to Tarakan
     *
     * @param context
     * @param prevToken
     * @param currToken
     */
    public static void updateFirebaseTokenInfo(@NonNull Context context, @NonNull String prevToken, @NonNull String currToken) {
        // Resends the last cached profile along with the tokens, so a token change also re-posts
        // that profile.
        updateBasicInfo(context, getUserInfo(context), prevToken, currToken);
    }

    public static void updateBasicInfo(@NonNull Context context, @NonNull UserInfo userInfo, String prevToken, String currToken) {
        // InvalidParameterException and MobileAdsIlegalStateException are not declared, so callers
        // get them as unchecked exceptions.
        if (context == null || userInfo == null)
            throw new InvalidParameterException("context and userInfo can't be null");

        // On a test device nothing is sent or cached, and the tokens are not stored either.
        if (!Preferences.getInstance(context).isTestDevice()) {
            if (!isInitialized(context))
                throw new MobileAdsIlegalStateException("can't updatebasicInfo before initialize adsSdk");

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", userInfo.getPhone());
            params.put("email", userInfo.getEmail());
            params.put("username", userInfo.getUserName());
            params.put("fullname", userInfo.getFullName());
            // Gender, religion and education must be non-null because toString is called on them.
            // The other fields go into the map as returned, null included.
            params.put("gender", userInfo.getGender().toString());
            params.put("date_of_birth", userInfo.getDateOfBirthString());
            params.put("religion", userInfo.getReligion().toString());
            params.put("education", userInfo.getEducation().toString());
            params.put("latitude", userInfo.getLocationLat());
            params.put("longitude", userInfo.getLocationLong());
            params.put("occupation", userInfo.getOccupation());

            Preferences sysPrefs = Preferences.getInstance(context);
            // Only non-empty tokens overwrite the stored ones; for example updateUserInfo passes
            // null for both, so the saved tokens remain.
            if (currToken != null && currToken.length() > 0)
                sysPrefs.saveCurrFirebaseToken(currToken);

            if (prevToken != null && prevToken.length() > 0)
                sysPrefs.savePrevFirebaseToken(prevToken);

            String logTag = MobileAds.class.getName();

            Logger.getInstance(context).i(logTag, "updateUserInfo: sending user info");
            ApiClient.getInstance(context).sendBasicInfo(params);
            // The profile is cached only after sendBasicInfo returns, so getUserInfo reflects the
            // last profile that got this far.
            Preferences.getInstance(context).saveUserInfo(userInfo.toJSON());
            Logger.getInstance(context).i(logTag, "updateUserInfo: user info sent");
        } else
            Logger.getInstance(context).i(MobileAds.class.getName(), "user info will not be updated for a test device");
    }
}
