/*
 * Reads device and app facts from the Android platform: serial number, Wi-Fi MAC address, IMEI,
 * SIM state, carrier label, Android ID, last known location and package version. The methods are
 * static and share no mutable state. Several of them return the UNKNOWN or MAC_UNKNOWN
 * placeholders instead of throwing when a value can't be read, while getLocation and
 * getPackageInfo can return null and getAppVersion returns Integer.MIN_VALUE. Reads that need a
 * permission check it first through isPermissionGranted, and generateToken hashes a DeviceInfo's
 * serial, IMEI and MAC into one string.
 */
package com.dorbetec.tarakan.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorbetec.tarakan.sdk.datasource.local.data.DeviceInfo;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUtils {
    private static final String METHOD_GET = "get";
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String MAC_UNKNOWN = "00:00:00:00:00:00";
    private static final String CLASS_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    private static final String FIELD_SERIAL_NUMBER_RO = "ro.serialno";
    private static final String FIELD_SERIAL_NUMBER_RIL = "ril.serialnumber";
    private static final String FIELD_SERIAL_NUMBER_SYS = "sys.serialnumber";
    private static final String ZEROS = "00000000000";
    private static final String UNKNOWN = "unknown";
    private static final String TOKEN = "%s.%s.%s";

    public static final String IDENTIFIER_TYPE_MAC_ADDRESS = "macAddress";
    public static final String IDENTIFIER_TYPE_IMEI = "imei";

    /**
     * Asks the context whether this process's pid and uid hold the permission; the result is true
     * only for PERMISSION_GRANTED.
     */
    private static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        int res = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Joins the fields with dots, so serial "abc", IMEI "unknown" and MAC "0A:FF" become
     * "abc.unknown.0A:FF". It then returns the MD5 of that text as 32 lowercase hex characters, or
     * null if hashing fails; a null field appears as the text "null".
     */
    public static String generateToken(@NonNull DeviceInfo deviceInfo) {
        String s = String.format(TOKEN,
                deviceInfo.getManufacturerSerialNumber(),
                deviceInfo.getImei(),
                deviceInfo.getMacAddress());
        return StringUtils.hash(s);
    }

    /**
     * Returns UNKNOWN unless every step succeeds, because any reflection failure or a null value
     * reaches the empty catch and the result is assigned only at the end.
     */
    public static String getManufacturerSerialNumber(Context context) {
        String serialNumber = UNKNOWN;

        try {
            Class<?> systemPropertiesClass = Class.forName(CLASS_SYSTEM_PROPERTIES);

            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;

            Method get = systemPropertiesClass.getMethod(METHOD_GET, paramTypes);

            Object[] params = new Object[2];
            // The second argument is the default that SystemProperties.get returns for an absent
            // key, so a missing property reads back as UNKNOWN and the next key gets tried.
            params[1] = UNKNOWN;

            // candidate value; only published once every lookup has succeeded
            String candidate;
            // On Android O and later the candidate starts as ZEROS, which forces the property
            // lookups; earlier versions start from Build.SERIAL and fall through only when it
            // equals UNKNOWN or ZEROS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isPermissionGranted(context, android.Manifest.permission.READ_PHONE_STATE);
                candidate = ZEROS;
            } else {
                candidate = Build.SERIAL;
            }

            // The keys are tried in the order ril, sys, ro, each only while the candidate still
            // equals UNKNOWN or ZEROS; when all three miss, the result is UNKNOWN.
            if (candidate.equals(UNKNOWN) || candidate.equals(ZEROS)) {
                params[0] = FIELD_SERIAL_NUMBER_RIL;
                candidate = (String) get.invoke(systemPropertiesClass, params);
            }

            if (candidate.equals(UNKNOWN) || candidate.equals(ZEROS)) {
                params[0] = FIELD_SERIAL_NUMBER_SYS;
                candidate = (String) get.invoke(systemPropertiesClass, params);
            }

            if (candidate.equals(UNKNOWN) || candidate.equals(ZEROS)) {
                params[0] = FIELD_SERIAL_NUMBER_RO;
                candidate = (String) get.invoke(systemPropertiesClass, params);
            }

            serialNumber = candidate;
        } catch (Exception e) {
            //Suppressing exception so as not to throw an NPE up the stack.
        }

        return serialNumber;
    }

    /**
     * Upper-cases only the first character: "acme" gives "Acme", "Acme" comes back unchanged, and
     * null or empty gives "".
     */
    private static String capitalize(String string) {
        if (string == null || string.length() == 0) {
            return "";
        }
        char first = string.charAt(0);
        if (Character.isUpperCase(first)) {
            return string;
        } else {
            return Character.toUpperCase(first) + string.substring(1);
        }
    }

    public static String getManufacturerDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // "acme" with model "acme one" gives "Acme one", and with model "One" gives "Acme One".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Tries WifiManager first; if that yields DEFAULT_MAC_ADDRESS, it reads the first interface
     * named wlan0 or eth0. A DEFAULT_MAC_ADDRESS still left at the end becomes MAC_UNKNOWN.
     */
    public static String getMacAddress(Context context) {
        String mac;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wm.getConnectionInfo();

            if (wInfo != null) {
                mac = wInfo.getMacAddress();
            } else {
                mac = DEFAULT_MAC_ADDRESS;
            }

        } catch (SecurityException se) {
            // Wi-Fi state may not be accessible to this app
            mac = DEFAULT_MAC_ADDRESS;
        }

        // Only the first wlan0 or eth0 interface found is used, and a null hardware address ends
        // the scan with the placeholder still in place.
        if (DEFAULT_MAC_ADDRESS.equals(mac)) {
            try {
                for (NetworkInterface networkInterface : Collections.list(
                        NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0") || networkInterface.getName().equalsIgnoreCase("eth0")) {
                        byte[] macBytes = networkInterface.getHardwareAddress();
                        if (macBytes == null) {
                            mac = DEFAULT_MAC_ADDRESS;
                            break;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X prints each byte as two upper-case hex digits and shows
                            // negative bytes as unsigned, so bytes 0x0A and 0xFF give "0A:FF:"
                            // before the trailing colon is removed.
                            res1.append(String.format("%02X:", b));
                        }

                        // The guard handles an empty address array, which produces an empty
                        // string.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        // Returns directly, so a formatted address skips the MAC_UNKNOWN mapping
                        // below.
                        return res1.toString();
                    }
                }
            } catch (Exception ex) {
                // fall through to the unknown address
            }
        }

        if (DEFAULT_MAC_ADDRESS.equals(mac)) {
            mac = MAC_UNKNOWN;
        }

        return mac;
    }

    /**
     * Unknown, absent, PIN-locked, PUK-locked and network-locked SIMs count as unavailable; every
     * other state, ready included, counts as available.
     */
    public static boolean isSimCardAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return false;
            default:
                return true;
        }
    }

    /**
     * Chooses a label from the operator string's characters after the first three; unlisted, too
     * short or non-numeric input yields "UNKNOWN".
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String CarrierName = "UNKNOWN";

        try {
            // parseInt drops leading zeros, so "01" and "1" both match case 1. A string of three
            // characters or fewer, or a null manager, throws here and the catch returns "UNKNOWN".
            int mcc = Integer.parseInt(telephonyManager.getNetworkOperator().substring(3));
            switch (mcc) {
                case 10:
                    CarrierName = "TELKOMSEL";
                    break;
                case 20:
                    CarrierName = "TELKOM MOBILE";
                    break;

                case 8:
                    CarrierName = "AXIS";
                    break;

                case 1:
                    CarrierName = "INDOSAT";
                    break;

                case 21:
                    CarrierName = "IM3";
                    break;

                case 9:
                    CarrierName = "SMART FREN";
                    break;

                case 28:
                    CarrierName = "FREN";
                    break;

                case 11:
                    CarrierName = "XL";
                    break;

                case 3:
                    CarrierName = "STARONE";
                    break;

                case 99:
                    CarrierName = "ESIA";
                    break;

                case 27:
                    CarrierName = "CERIA";
                    break;

                case 88:
                    CarrierName = "BOLT";
                    break;

                case 89:
                    CarrierName = "3";
                    break;

                case 7:
                    CarrierName = "TELKOM FLEXY";
                    break;

                // These two codes share one label.
                case 995:
                case 996:
                    CarrierName = "KOMSELINDO";
                    break;
            }
        } catch (Exception e) {
            return CarrierName;
        }
        return CarrierName;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns UNKNOWN on Android Q and later without asking the system, and also when
     * READ_PHONE_STATE is not held or any call throws; otherwise it returns whatever getDeviceId
     * gives.
     */
    public static String getIMEI(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return UNKNOWN;
            }

            if (isPermissionGranted(context, android.Manifest.permission.READ_PHONE_STATE)) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }

                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager.getDeviceId();
            }
        } catch (Exception ignore) {
            return UNKNOWN;
        }

        return UNKNOWN;
    }

    /**
     * The GPS fix is read only with fine-location permission and the network fix only with
     * coarse-location permission; the newer of the two is returned.
     */
    @SuppressWarnings("ResourceType")
    public static Location getLocation(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location locationGPS = null;
        Location locationNet = null;

        if (isPermissionGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (isPermissionGranted(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        long GPSLocationTime = 0;
        if (null != locationGPS) {
            GPSLocationTime = locationGPS.getTime();
        }

        long NetLocationTime = 0;
        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }

        // GPS is returned only when strictly newer: times 2000 and 1500 pick GPS, equal times pick
        // the network fix, and a missing fix counts as time 0, so with neither fix the result is
        // null.
        return 0 < GPSLocationTime - NetLocationTime ? locationGPS : locationNet;
    }

    /**
     * Returns Integer.MIN_VALUE when the package lookup fails, after printing the stack trace.
     */
    public static int getAppVersion(Context context) {
        int versionCode = Integer.MIN_VALUE;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null when the package lookup fails, after printing the stack trace.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public interface AdvertisingIdRequestListener {
        void onResponse(String advertisingId);
    }
}
