/*
 * Stores SDK flags, tokens, JSON profiles and cached ad responses as key/value pairs through the
 * inherited get and put, in one process-wide instance. JSON objects are written as their string
 * form and parsed back on read. Ad-related entries are per request: each key is a fixed prefix
 * plus the hash of the request's JSON serialization, so two requests that serialize identically
 * share one cached response, one timestamp and one update period.
 */
package com.dorbetec.tarakan.sdk.datasource.local;

import android.content.Context;
import android.util.Log;

import com.dorbetec.tarakan.sdk.datasource.remote.data.AdRequest;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdResponse;
import com.dorbetec.tarakan.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import unnamed.LibraryPreferences;

public class Preferences extends LibraryPreferences {
    /**
     * Passed to the superclass constructor, which receives no other identifier for this store.
     */
    private static final String PREF_SUFFIX = "_com.dorbetec.tarakan.sdk.pref";

    private static final String PREF_IS_BASIC_SENT = "_com.dorbetec.tarakan.sdk.isBasicSent";
    private static final String PREF_DEPLOYMENT_ENV_URL = "_com.dorbetec.tarakan.sdk.deploymentenvurl";
    private static final String PREF_DEPLOYMENT_ENV = "_com.dorbetec.tarakan.sdk.deploymentenv";
    /**
     * These three keys lack the package prefix the others use; renaming any key string leaves
     * values already saved under the old name unread.
     */
    private static final String PREF_SBAAS_TOKEN = "preference_token";
    private static final String PREF_PREV_FIREBASE_TOKEN = "preference_prev_firebase_token";
    private static final String PREF_CURR_FIREBASE_TOKEN = "preference_curr_firebase_token";
    private static final String PREF_DEVICE_TOKEN = "_com.dorbetec.tarakan.sdk.devicetoken";
    private static final String PREF_USER_INFO = "_com.dorbetec.tarakan.sdk.userinfo";
    private static final String PREF_BASIC_INFO = "_com.dorbetec.tarakan.sdk.basicinfo";
    private static final String PREF_DEVICE_ID = "_com.dorbetec.tarakan.sdk.deviceid";
    private static final String PREF_IS_TEST_DEVICE = "_com.dorbetec.tarakan.sdk.testdevice";
    private static final String PREF_IS_LOG_ENABLE = "_com.dorbetec.tarakan.sdk.islogenable";
    /**
     * Built from the runtime class name and used only as the tag for the debug logs below.
     */
    private final String TAG = getClass().getName();
    private static Preferences sInstance = null;

    private Preferences(Context context) {
        super(context, PREF_SUFFIX);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from that
     * first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (sInstance == null) sInstance = new Preferences(context);
        return sInstance;
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when it is not
     * valid JSON, because the JSONException is swallowed.
     */
    public JSONObject getBasicInfo() {
        String json = get(PREF_BASIC_INFO, (String) null);
        JSONObject jo = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                jo = new JSONObject(json);
            } catch (JSONException e) {
            }
        }
        return jo;
    }

    /**
     * Same null rules as getBasicInfo, read from the user-info key.
     */
    public JSONObject getUserInfo() {
        String json = get(PREF_USER_INFO, (String) null);
        JSONObject jo = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                jo = new JSONObject(json);
            } catch (JSONException e) {
            }
        }
        return jo;
    }

    public String getDeploymentEnvURL() {
        return get(PREF_DEPLOYMENT_ENV_URL, (String) null);
    }

    public String getPrefDeploymentEnv() {
        return get(PREF_DEPLOYMENT_ENV, (String) null);
    }

    public String getSbaasToken() {
        return get(PREF_SBAAS_TOKEN, (String) null);
    }

    public String getPrevFirebaseToken() {
        return get(PREF_PREV_FIREBASE_TOKEN, (String) null);
    }

    public String getCurrFirebaseToken() {
        return get(PREF_CURR_FIREBASE_TOKEN, (String) null);
    }

    public String getDeviceToken() {
        return get(PREF_DEVICE_TOKEN, (String) null);
    }

    public String getDeviceId() {
        return get(PREF_DEVICE_ID, (String) null);
    }

    /**
     * Each boolean flag reads as false until it has been written.
     */
    public boolean isBasicSent() {
        return get(PREF_IS_BASIC_SENT, false);
    }

    public boolean isTestDevice() {
        return get(PREF_IS_TEST_DEVICE, false);
    }

    public boolean isLogEnable() {
        return get(PREF_IS_LOG_ENABLE, false);
    }

    /**
     * A null argument is ignored, so the previously saved value stays in place rather than being
     * cleared.
     */
    public void saveBasicInfo(JSONObject jsBasic) {
        if (jsBasic != null) put(PREF_BASIC_INFO, jsBasic.toString());
    }

    public void saveUserInfo(JSONObject jsBasic) {
        if (jsBasic != null) put(PREF_USER_INFO, jsBasic.toString());
    }

    public void savePrefDeploymentEnv(String env) {
        put(PREF_DEPLOYMENT_ENV, env);
    }

    public void saveDeploymentEnvURL(String url) {
        put(PREF_DEPLOYMENT_ENV_URL, url);
    }

    public void saveSbaasToken(String token) {
        put(PREF_SBAAS_TOKEN, token);
    }

    public void savePrevFirebaseToken(String token) {
        put(PREF_PREV_FIREBASE_TOKEN, token);
    }

    public void saveCurrFirebaseToken(String token) {
        put(PREF_CURR_FIREBASE_TOKEN, token);
    }

    public void saveDeviceToken(String token) {
        put(PREF_DEVICE_TOKEN, token);
    }

    public void saveDeviceId(String deviceId) {
        put(PREF_DEVICE_ID, deviceId);
    }

    /**
     * These overloads share their getters' names; the boolean argument selects the write.
     */
    public void isBasicSent(boolean basicSent) {
        put(PREF_IS_BASIC_SENT, basicSent);
    }

    public void isTestDevice(boolean testDevice) {
        put(PREF_IS_TEST_DEVICE, testDevice);
    }

    public void isLogEnable(boolean logEnable) {
        put(PREF_IS_LOG_ENABLE, logEnable);
    }

    private static final String PREF_REQUEST_ADS_CACHE = "_com.dorbetec.tarakan.sdk.req_ads_cache";
    private static final String PREF_LAST_REQUEST_ADS = "_com.dorbetec.tarakan.sdk.last_req_ads";
    private static final String PREF_REQUEST_ADS_UPDATE_PERIOD = "_com.dorbetec.tarakan.sdk.req_ads_update_period";
    /**
     * 5 * 60 gives 300, which getReqAdsUpdatePeriod returns for any request with no stored period.
     */
    private static final long PREF_REQUEST_ADS_UPDATE_PERIOD_DEFAULT = 5 * 60;

    // Ad request entries are keyed by the hash of the serialized request
    public void setRequestAdsCache(AdRequest req, AdResponse res) {
        // Any change to a field that appears in the request's JSON produces a different hash, so
        // the response is cached under a separate key.
        String hasKey = StringUtils.hash(StringUtils.serializeToJson(req));

        new Gson();
        // Only a response whose data and ad list are both non-null is cached; otherwise any
        // earlier entry for this request is left as it was.
        if (res != null && res.getData() != null && res.getData().getAds() != null) {
            put(PREF_REQUEST_ADS_CACHE + hasKey, StringUtils.serializeToJson(res));
            Log.d(TAG, "setRequestAdsCache " + StringUtils.serializeToJson(res));
        }
    }

    public AdResponse getRequestAdsCache(AdRequest req) {
        // The empty-string default makes an absent entry take the return-null path below.
        String json = get(PREF_REQUEST_ADS_CACHE + StringUtils.hash(StringUtils.serializeToJson(req)), "");
        AdResponse res;
        // Get from JSON
        if (json != null && json.length() > 0) {
            // The cast throws ClassCastException if the deserialized object is not an AdResponse.
            res = (AdResponse) StringUtils.deserializeFromJson(json);
            Log.d(TAG, "getRequestAdsCache " + StringUtils.serializeToJson(res));
            return res;
        }
        return null;
    }

    public void setLastReqAds(AdRequest req, long exp) {
        // Stores the long under a key specific to this request's hash, next to its cached
        // response.
        put(PREF_LAST_REQUEST_ADS + StringUtils.hash(StringUtils.serializeToJson(req)), exp);
    }

    public long getLastReqAds(AdRequest req) {
        // A request never recorded reads as 0.
        return get(PREF_LAST_REQUEST_ADS + StringUtils.hash(StringUtils.serializeToJson(req)), (long) 0);
    }

    public void setReqAdsUpdatePeriod(AdRequest req, long exp) {
        put(PREF_REQUEST_ADS_UPDATE_PERIOD + StringUtils.hash(StringUtils.serializeToJson(req)), exp);
    }

    public long getReqAdsUpdatePeriod(AdRequest req) {
        // Falls back to 300 when no period has been stored for this request.
        return get(PREF_REQUEST_ADS_UPDATE_PERIOD + StringUtils.hash(StringUtils.serializeToJson(req)),
                PREF_REQUEST_ADS_UPDATE_PERIOD_DEFAULT);
    }

    @Override
    public void init() {

    }
}
