/*
 * Reports that permission was granted, or a denial together with an array of permission names.
 */
package com.dorbetec.tarakan.sdk.listener;

public interface RequestPermissionListener {
    void onPermissionGranted();
    void onPermissionDenied(String[] permissions);
}
