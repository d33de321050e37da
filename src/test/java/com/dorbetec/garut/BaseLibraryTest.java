package com.dorbetec.garut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorbetec.library.android.standard.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionIntents;

/** The base library's jobs: the permission relay. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void permissionRelayBroadcastsGrantedPermissions() {
        List<Intent> sent = listen();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permissionIntent(false)).setup().get();
        assertArrayEquals(PERMISSIONS, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // the system answers: the first allowed, the second denied
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(PermissionIntents.ACTION_PERMISSION_RESULT, sent.get(0).getAction());
        assertEquals(7, sent.get(0).getIntExtra(PermissionIntents.EXTRA_PERMISSION_CODE, 0));
        assertArrayEquals(new String[]{PERMISSIONS[0]}, sent.get(0).getStringArrayExtra(PermissionIntents.EXTRA_PERMISSION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionRelayAsksForRationaleOrNothing() {
        List<Intent> sent = listen();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permissionIntent(true)).setup().get();
        assertEquals(PermissionIntents.ACTION_PERMISSION_RATIONALE, sent.get(0).getAction());
        assertArrayEquals(new String[]{PERMISSIONS[1]}, sent.get(0).getStringArrayExtra(PermissionIntents.EXTRA_PERMISSION));
        assertEquals(null, Shadows.shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());

        // without extras nothing is asked and nothing sent
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(null, Shadows.shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, sent.size());
    }

    private static Intent permissionIntent(boolean showRationale) {
        return new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("extra_permission", PERMISSIONS).putExtra("extra_permission_code", 7)
                .putExtra("extra_permission_show_rationale", showRationale);
    }

    private static List<Intent> listen() {
        List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter(PermissionIntents.ACTION_PERMISSION_RESULT);
        filter.addAction(PermissionIntents.ACTION_PERMISSION_RATIONALE);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        return sent;
    }
}
