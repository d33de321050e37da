/*
 * Process-wide singleton that checks and requests the phone-state and Wi-Fi-state permissions the
 * SDK needs. isPermissionsGranted asks the stored context about each one for this process.
 * requestPermission hands the request to PermissionRequester and maps its callbacks onto the
 * listener's granted and denied methods.
 */
package com.dorbetec.tarakan.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dorbetec.tarakan.sdk.listener.RequestPermissionListener;

import unnamed.PermissionRequester;

public class MobileAdsPermission {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE
    };

    private static final int PERMISSION_REQUEST_CODE = 690;
    private static MobileAdsPermission sInstance = null;

    private Context mContext;

    private MobileAdsPermission(Context c) {
        mContext = c;
    }

    /**
     * The context from the first call is kept for the life of the process; later calls get the
     * same instance with that first context.
     */
    public static synchronized MobileAdsPermission getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MobileAdsPermission(context);
        }
        return sInstance;
    }

    public String[] getRequiredPermissions() {
        // The shared array itself is returned, so callers must not modify it.
        return PERMISSIONS;
    }

    public boolean isPermissionsGranted() {
        boolean allGranted = true;

        String[] sdkPermissions = getRequiredPermissions();
        for (String mPermission : sdkPermissions) {
            // Each result is ANDed in, so a single denied permission makes the whole check false.
            allGranted &= mContext.checkPermission(mPermission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED ? true : false;
        }
        return allGranted;
    }

    public void requestPermission(final RequestPermissionListener listener) {
        PermissionRequester.getInstance(mContext).request(PERMISSION_REQUEST_CODE, true, PERMISSIONS, new PermissionRequester.Callback() {
            @Override
            public void onPermissionResults(String[] grantedPermissions) {
                // Only counts are compared. With both permissions granted the listener hears
                // granted; with one of two it hears denied, with the full list rather than only
                // the missing one.
                if (grantedPermissions.length >= PERMISSIONS.length) {
                    if (listener != null) {
                        listener.onPermissionGranted();
                    }
                } else {
                    if (listener != null) {
                        listener.onPermissionDenied(PERMISSIONS);
                    }
                }
            }

            @Override
            public void onPermissionShouldShowRationale(String[] deniedPermissions) {
                // Permissions needing a rationale are reported as denied, passing only those
                // permissions.
                if (listener != null) {
                    listener.onPermissionDenied(deniedPermissions);
                }
            }
        });
    }
}
