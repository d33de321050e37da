/*
 * Handles storage-state broadcasts by re-initialising app directories and, when SD card
 * availability differs from the value stored under SDCardChange, saving the new value under
 * SDCardChange and SDCard and flagging RestartApp.
 */
package com.dorbetec.garut.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbetec.garut.SplashActivity;

import unnamed.AppUtils2;
import unnamed.FileUtils;
import unnamed.PreferenceStore;

public class BroadcastChangeSDCardStatus extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FileUtils.initDirs(context);

        // Example: stored false with a card now available gives true != false, so the new state is
        // saved and a restart flagged; matching values leave everything unchanged.
        if (PreferenceStore.getBoolean2("SDCardChange") != AppUtils2.isSdCardAvailable()) {
            PreferenceStore.putBoolean2("SDCardChange", AppUtils2.isSdCardAvailable());
            PreferenceStore.putBoolean2("SDCard", AppUtils2.isSdCardAvailable());

            // flag a restart and restart now if the app is in the foreground
            PreferenceStore.putBoolean2("RestartApp", true);
            // In the background only the RestartApp flag records the pending restart.
            if (GlobalApplication.isAppInForeground()) {
                SplashActivity.restartApp(context);
            }
        }
    }
}
