package com.dorbetec.tarakan.sdk.datasource.remote;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.dorbetec.tarakan.sdk.datasource.local.Preferences;
import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;
import com.dorbetec.tarakan.sdk.datasource.local.data.ApplicationInfo;
import com.dorbetec.tarakan.sdk.datasource.local.data.DeviceInfo;
import com.dorbetec.tarakan.sdk.exception.AdsIlegalStateException;
import com.dorbetec.tarakan.sdk.exception.AdsInitializationException;
import com.dorbetec.tarakan.sdk.util.Logger;
import com.dorbetec.tarakan.sdk.util.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

import org.json.JSONObject;

/**
 * Wraps the shared Countly instance. Nothing is recorded on test devices, and each event's
 * segmentation is validated and extended before sending.
 */
public class CountlyApiClient {

    private Context mContext;
    private String TAG = getClass().getName();

    private Countly countly;
    private String countlyServerURL ;
    private Map<String,String> bimap;
    private Preferences pref;




    /**
     * Logging is on for test devices or when logging is enabled. The server URL is read once here,
     * so a later change in Preferences needs a new instance.
     */
    public CountlyApiClient(Context mContext) {
        this.mContext = mContext;
        countly =  Countly.sharedInstance();
        countly.setLoggingEnabled(Preferences.getInstance(mContext).isTestDevice()||Preferences.getInstance(mContext).isLogEnable());
        countly.setHiPriorityConnectionFailedListener(mHiPriorityConnectionFailedListener);
        countlyServerURL = Preferences.getInstance(mContext).getDeploymentEnvURL();
        pref = Preferences.getInstance(mContext);
    }

    // reports failed high-priority Countly connections to the backend
    Countly.HiPriorityConnectionFailedListener mHiPriorityConnectionFailedListener = new Countly.HiPriorityConnectionFailedListener() {
        @Override
        public void onHiPriorityCountlyConnectionFailed(String request, int respCode) {
            // Goes through the ApiClient singleton, which keeps the context it was first created
            // with.
            ApiClient.getInstance(mContext).reportOnfailedHipriorityConnection(request, respCode);
        }
    };

    public interface GetDevIceIdListener {
        void onCompleted(String deviceId);
    }

    private GetDevIceIdListener devIdListener;
    /**
     * Only the latest listener is kept in the field. A second call made before Countly answers
     * sends both results to that latest listener.
     */
    public void getDeviceIdAsync(GetDevIceIdListener listener) {
        devIdListener = listener;
        countly.getDeviceIDAsync(new Countly.GetDeviceIdListener() {
            @Override
            public void onCompleted(String deviceId) {
                devIdListener.onCompleted(deviceId);
            }
        });
    }

    /**
     * Mutates and returns the same map, so callers must pass a mutable one. It throws
     * IllegalArgumentException for a null map or a null or empty key or value. Entries added after
     * the check are not validated.
     */
    private Map<String, String> addAndVlidateSegmentation(Map<String, String> segmentation){
        if(segmentation == null){
            throw new IllegalArgumentException("segmentation  cannot be null");
        }
        for (String k : segmentation.keySet()) {
            if(k== null || k.length() == 0){
                throw new IllegalArgumentException("event segmentation key cannot be null or empty");
            }
            if(segmentation.get(k) == null || segmentation.get(k).length() == 0){
                throw new IllegalArgumentException("event segmentation value cannot be null or empty");
            }
        }


        // Location keys are added only when a location is available.
        Location loc = SystemUtils.getLocation(mContext);
        if(loc != null){
            segmentation.put(API_KEY.EVENT.EVENT_LOC_LAT,Double.toString(loc.getLatitude()));
            segmentation.put(API_KEY.EVENT.EVENT_LOC_LONG,Double.toString(loc.getLongitude()));
        }
        segmentation.put(API_KEY.APPLICATION_INFO.ID,ApplicationInfo.getInstance(mContext).getId());
        // An "unknown" activity name is removed again by the loop below.
        segmentation.put(API_KEY.EVENT.ACTIVITY_NAME,getActivityName());


        // drop entries whose value is unknown
        Iterator itr = segmentation.entrySet().iterator();
        while(itr.hasNext())
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) itr.next();
            // Compared in lowercase, so "Unknown" and "UNKNOWN" values are dropped too. Removing
            // through the iterator avoids ConcurrentModificationException.
            if(entry.getValue().toLowerCase().equals(API_KEY.UNKNOWN_VALUE)){
                itr.remove();
            }
        }
        return  segmentation;
    }

    /**
     * Returns the class name of the top activity in the first running task, or "unknown" when the
     * service or task list is null.
     */
    private String getActivityName(){
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = null;
        if (manager != null) {
            runningTaskInfo = manager.getRunningTasks(1);
        }
        if (runningTaskInfo != null) {
            ComponentName topActivityName = runningTaskInfo.get(0).topActivity;
            return topActivityName.getClassName();
        }
        return "unknown";
    }

    public Context getContext(){
        return mContext;
    }



    /**
     * Regular events are sent in batches of 60, and priority events one at a time.
     * IllegalArgumentException becomes AdsInitializationException. IllegalStateException is
     * swallowed and the current init state is returned.
     */
    public boolean initialize(String APP_KEY) throws AdsInitializationException{
        try {
            Countly initialized = countly.init(mContext,countlyServerURL,APP_KEY);
            initialized.setRegEventQueueSizeToSend(API_KEY.REG_EVENT_QUEUE_SIZE_THRESHOLD_DEFAULT);
            initialized.setPriorityEventQueueSizeToSend(API_KEY.PRIORITY_EVENT_QUEUE_SIZE_THRESHOLD_DEFAULT);
            return isInitialized();
        } catch (IllegalArgumentException e){
            throw new AdsInitializationException(e.getMessage());
        } catch (IllegalStateException e) {
            return isInitialized();
        }
    }

    public  boolean isInitialized(){
        return countly.isInitialized();
    }

    public void onActivityStart(Activity activity) throws AdsIlegalStateException {
        // Skipped on test devices, matching event recording, which also skips them.
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            try {
                countly.onStart(activity);
            } catch (IllegalStateException e) {
                throw new AdsIlegalStateException(e.getMessage());
            }
        }
    }
    public void onActivityStop() throws  AdsIlegalStateException{
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            try {
                countly.onStop();
            } catch (IllegalStateException e) {
                throw new AdsIlegalStateException(e.getMessage());
            }
        }
    }

    /**
     * A null map is replaced with a new HashMap. Otherwise the caller's map is filled in place and
     * kept.
     */
    public void sendBasicInfo(@Nullable Map<String,String> bimap){
        if(bimap==null){
            bimap = new HashMap<>();
        }

        // Firebase and app info

        String curr = pref.getCurrFirebaseToken();
        String prev = pref.getPrevFirebaseToken();
        // A previous token equal to the current one is reported as unknown.
        if (prev != null && prev.length() > 0 && prev.equals(curr)) {
            prev = API_KEY.UNKNOWN_VALUE;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(mContext);

        bimap.put(API_KEY.DEVICE_INFO.IMEI, deviceInfo.getImei());
        bimap.put(API_KEY.DEVICE_INFO.MANUFACTURER, deviceInfo.getManufacturer());
        bimap.put(API_KEY.DEVICE_INFO.MANUFACTURER_SERIAL_NUMBER, deviceInfo.getManufacturerSerialNumber());
        bimap.put(API_KEY.DEVICE_INFO.MANUFACTURER_MODEL, deviceInfo.getManufacturerDeviceModel());
        bimap.put(API_KEY.DEVICE_INFO.IS_SIM_CARD_AVAILABLE, String.valueOf(deviceInfo.isSimCardAvailable()));
        bimap.put(API_KEY.DEVICE_INFO.CARRIER_NAME, deviceInfo.getCarrierName());
        bimap.put(API_KEY.DEVICE_INFO.SDK_VERSION, Integer.toString(deviceInfo.getSdkVersion()));
        // A null or empty token is sent as unknown, and that entry is then stripped before
        // sending.
        bimap.put(API_KEY.DEVICE_INFO.CURRENT_FIREBASE_TOKEN,
                curr != null && curr.length() != 0 ? curr : API_KEY.UNKNOWN_VALUE);
        bimap.put(API_KEY.DEVICE_INFO.PREVIOUS_FIREBASE_TOKEN,
                prev != null && prev.length() != 0 ? prev : API_KEY.UNKNOWN_VALUE);

        ApplicationInfo applicationInfo = ApplicationInfo.getInstance(mContext);
        bimap.put(API_KEY.APPLICATION_INFO.ID, applicationInfo.getId());
        bimap.put(API_KEY.APPLICATION_INFO.NAME, applicationInfo.getName());
        bimap.put(API_KEY.APPLICATION_INFO.VERSION_CODE, Integer.toString(applicationInfo.getVersionCode()));
        bimap.put(API_KEY.APPLICATION_INFO.VERSION_NAME, applicationInfo.getVersionName());
        bimap.put(API_KEY.APPLICATION_INFO.MIN_SDK_VERSION, applicationInfo.getMinSdkVersion());
        bimap.put(API_KEY.APPLICATION_INFO.TARGET_SDK_VERSION, applicationInfo.getTargetSdkVersion());
        bimap.put(API_KEY.APPLICATION_INFO.FIRST_INSTALL_TIME, Long.toString(applicationInfo.getFirstInstallTime()));
        bimap.put(API_KEY.APPLICATION_INFO.LAST_UPDATE_TIME, Long.toString(applicationInfo.getLastUpdateTime()));

        Logger.getInstance(mContext).i(TAG,"basicInfo: "+bimap.toString());

        // Kept in a field because the device-id callback reads it later. A second call before that
        // callback replaces what both callbacks send.
        this.bimap = bimap;

        // Basic info is saved and sent only after Countly supplies a device id. The id itself is
        // not used.
        countly.getDeviceIDAsync(new Countly.GetDeviceIdListener() {
            @Override
            public void onCompleted(String s) {
                // Saved before recordPriorityEvent adds location, package and activity entries to
                // the same map and strips unknown values. JSONObject copies the map, so the saved
                // copy has neither change.
                pref.saveBasicInfo(new JSONObject(CountlyApiClient.this.bimap));
                recordPriorityEvent(API_KEY.EVENT.BASIC_INFO, CountlyApiClient.this.bimap);
            }
        });

    }
// SDK general integration
    public void pushNotificationClicked(String push_notification_id) {
        Map<String, String> param = new HashMap();
        param.put(API_KEY.PUSH_ID, push_notification_id);
        recordEvent(API_KEY.EVENT.ADS_PUSH_CLICKED, param);
    }

    public void pushNotificationReceived(String push_ads_id) {
        Map<String, String> param = new HashMap();
        param.put(API_KEY.PUSH_ID, push_ads_id);
        recordEvent(API_KEY.EVENT.ADS_PUSH_RECEIVED, param);
    }

    /**
     * Writes the action into the caller's map, so param must be non-null and mutable.
     */
    public void recordCustomEvent(String action,Map<String, String> param) {
        param.put(API_KEY.EVENT.CUSTOM_EVENT_KEY_ACTION, action);
        recordPriorityEvent(API_KEY.EVENT.CUSTOM_EVENT, param);
    }

    /**
     * On test devices nothing is validated or sent. An empty key or bad segmentation throws to the
     * caller, while Countly's own exceptions are only logged.
     */
    private void recordEvent(String key, Map<String, String> param) {
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("Valid event key is required");
            }
            param = addAndVlidateSegmentation(param);
            try {
                countly.recordEvent(key, param, 1);
                Logger.getInstance(mContext).i(TAG, "sendEvent: key = " + key);
            } catch (IllegalStateException | IllegalArgumentException e) {
                Logger.getInstance(mContext).i(TAG, "sendEvent: failed " + e.getMessage());
            }
        }
    }

    /**
     * Same rules as recordEvent. With a priority threshold of 1, each event is sent without
     * batching.
     */
    private void recordPriorityEvent(String key,Map<String ,String> segmentations){
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("Valid event key is required");
            }
            segmentations = addAndVlidateSegmentation(segmentations);
            try {
                countly.recordPriorityEvent(key, segmentations);
                Logger.getInstance(mContext).i(TAG, "sendPriorityEvent: key = " + key);
            } catch (IllegalStateException |IllegalArgumentException e){
                Logger.getInstance(mContext).i(TAG, "sendPriorityEvent: failed " + e.getMessage());
            }
        }
    }

    private void sendPriorityEventsForced() {
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            try {
                // An IllegalStateException from Countly is ignored.
                countly.sendPriorityEventsForced();
            } catch (IllegalStateException e) {
            }
        }
    }

    private void startEvent(String key) {
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            countly.startEvent(key);
            Logger.getInstance(mContext).i(TAG, "startEvent: key = " + key);
        }
    }

    /**
     * Unlike recordEvent, this does no validation and adds no package or activity entry, only
     * location. Sends count 1 and sum 0.
     */
    private void endEvent(String key, Map<String, String> segmentation) {
        if(!Preferences.getInstance(mContext).isTestDevice()) {
            Location loc = SystemUtils.getLocation(mContext);
            if (loc != null) {
                segmentation.put(API_KEY.EVENT.EVENT_LOC_LAT, Double.toString(loc.getLatitude()));
                segmentation.put(API_KEY.EVENT.EVENT_LOC_LONG, Double.toString(loc.getLongitude()));
            }
            countly.endEvent(key, segmentation, 1, 0);
            Logger.getInstance(mContext).i(TAG, "endEvent: " + key);
        }
    }

    // Load ads
    public void recordLoadAds(){
        startEvent(API_KEY.EVENT.LOAD_ADS);
    }
    /**
     * Both outcomes end the same timed LOAD_ADS event with an empty map, so the event carries no
     * outcome field.
     */
    public void recordOnAdsFailedToLoad() {
        endEvent(API_KEY.EVENT.LOAD_ADS, new HashMap());
    }
    public void recordOnAdsLoaded(){
        endEvent(API_KEY.EVENT.LOAD_ADS, new HashMap());
    }


    public void recordonLoadItems(){
        recordEvent(API_KEY.EVENT.ADS_ITEM_START, new HashMap());
    }
    /**
     * ad must be non-null. A null or empty id makes validation throw on non-test devices.
     */
    public void recordOnAdItemClicked(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_CLICKED, param);
    }
    public void recordOnAdItemHold(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_HOLD , param);
    }
    public void recordOnAdItemSwipe(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_SWIPE, param);
    }
    public void recordOnAdItemView(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_VIEWED, param);
    }

    public void recordOnAdsItemFailed(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_FAILED, param);
    }
    public void recordOnAdsItemLoaded(Ad ad){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad.getId());
        recordEvent(API_KEY.EVENT.ADS_ITEM_LOADED, param);
    }


    // Banner
    public void recordOnBannerShowOnScreen(String ad_id){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad_id);
        recordEvent(API_KEY.EVENT.BANNER_ATTACHED, param);
    }
    public void recordOnAdClosedByUser(String ad_id){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad_id);
        recordEvent(API_KEY.EVENT.BANNER_CLOSED, param);
    }
    public void recordOnBannerHideFromScreen(String ad_id){
        Map<String, String> param = new HashMap();
        param.put(API_KEY.AD_ID, ad_id);
        recordEvent(API_KEY.EVENT.BANNER_DETACHED, param);
    }



    /**
     * Segmentation keys and event names sent to Countly. UNKNOWN_VALUE is matched against
     * lowercased values, so it must stay lowercase.
     */
    public interface API_KEY{
        public static final String PUSH_ID = "push_notification_id";
        public static final String AD_ID = "ad_id";
        public static final String AD_TYPE = "ad_type";
        public static final String AD_TIMESTAMP = "timestamp";
        /**
         * Number of queued events that triggers a send.
         */
        public static final int REG_EVENT_QUEUE_SIZE_THRESHOLD_DEFAULT = 60;
        public static final int PRIORITY_EVENT_QUEUE_SIZE_THRESHOLD_DEFAULT = 1;
        public static final String UNKNOWN_VALUE = "unknown";

        public interface EVENT {
            public static final String LOAD_ADS = "load_ads";

            public static final String CUSTOM_EVENT = "live_event";
            public static final String CUSTOM_EVENT_KEY_SEGMENT = "live_event_id";
            // segmentation: action
            public static final String CUSTOM_EVENT_KEY_ACTION = "live_event_action";

            public static final String BASIC_INFO = "basic_info";


            // On push to ads
            public static final String ADS_PUSH_RECEIVED = "on_ads_push_received";
            public static final String ADS_PUSH_CLICKED = "on_ads_push_clicked";
            public static final String ADS_PUSH_DISMISSED = "on_ads_push_dismissed";

            // On Display Ads item normal events
            public static final String ADS_ITEM_START = "on_ads_item_start";
            public static final String ADS_ITEM_CLICKED = "on_ads_item_clicked";
            public static final String ADS_ITEM_VIEWED = "on_ads_item_viewed";
            public static final String ADS_ITEM_HOLD = "on_ads_item_hold";
            public static final String ADS_ITEM_SWIPE = "on_ads_item_swipe";

            // On Display Ads item load result events
            public static final String ADS_ITEM_FAILED = "on_ads_item_failed";
            public static final String ADS_ITEM_LOADED= "on_ads_item_loaded";

            //Banner
            public static final String BANNER_ATTACHED= "on_banner_attached";
            public static final String BANNER_CLOSED = "on_banner_closed";
            public static final String BANNER_DETACHED = "on_banner_detached";


            public static final String EMPTY = "empty";

            // default segm values
            public static final String EVENT_LOC_LAT = "latitude";
            public static final String EVENT_LOC_LONG = "longitude";

            public static final String ACTIVITY_NAME = "activity_name";

        }


        interface APPLICATION_INFO {
            String ID = "app_package_id";
            String NAME = "app_name";
            String VERSION_CODE = "app_version_code";
            String VERSION_NAME = "app_version_name";
            String MIN_SDK_VERSION = "app_min_sdk_version";
            String TARGET_SDK_VERSION = "app_target_sdk_version";
            String FIRST_INSTALL_TIME = "app_first_install_time";
            String LAST_UPDATE_TIME = "app_last_update_time";
        }

        interface DEVICE_INFO {
            String IMEI = "device_imei";
            String MANUFACTURER = "device_manufacturer";
            String MANUFACTURER_SERIAL_NUMBER = "device_manufacturer_serial_number";
            String MANUFACTURER_MODEL = "device_model";
            String IS_SIM_CARD_AVAILABLE = "device_is_sim_card_available";
            String CARRIER_NAME = "device_carrier_name";
            String SDK_VERSION = "device_sdk_version";



            String CURRENT_FIREBASE_TOKEN = "current_firebase_token";
            String PREVIOUS_FIREBASE_TOKEN = "previous_firebase_token";
        }

        public interface USER_INFO{
            String FULLNAME = "fullname";
            String EMAIL = "email";
            String PHONE = "phone";
            String RELIGION = "religion";
            String EDUCATION = "education";
            String OCCUPATION = "occupation";
            String GENDER = "gender";
            String USERNAME= "username";
            String LOCATION_LAT = "latitude";
            String LOCATION_LONG= "longitude";
            String DATE_OF_BIRTH = "date_of_birth";
        }
    }
}
