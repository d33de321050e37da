/*
 * Asks the system for runtime permissions for a caller and reports the outcome as a local
 * broadcast, then finishes. The launching intent supplies the permissions, a request code and a
 * flag for showing rationale. onCreate either broadcasts a rationale intent or starts the system
 * request. onRequestPermissionsResult then broadcasts the subset that was granted. The window is
 * transparent and has no title, so only the system dialog is seen.
 */
package com.dorbetec.library.android.standard.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorbetec.garut.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PermissionIntents;

public class PermissionActivity extends AppCompatActivity {

    public int requestCode;
    public String[] permissions;
    public boolean showRationale;

    /**
     * Keeps, in input order, the permissions for which the system advises a rationale. For
     * example, {CAMERA, CONTACTS}, where only CAMERA was denied before, gives {CAMERA}; an empty
     * input gives an empty array.
     */
    public final String[] filterRationalePermissions(String[] permissions) {
        List<String> rationalePermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions.toArray(new String[rationalePermissions.size()]);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_permission);

        if (getIntent().getExtras() != null) {
            permissions = getIntent().getStringArrayExtra("extra_permission");
            // -1 marks a missing request code.
            requestCode = getIntent().getIntExtra("extra_permission_code", -1);
            showRationale = getIntent().getBooleanExtra("extra_permission_show_rationale", false);

            String[] rationalePermissions = filterRationalePermissions(permissions);

            // The rationale path requests nothing and finishes at once, leaving the caller to
            // decide whether to ask again; it needs both the flag and at least one permission that
            // wants a rationale.
            if (showRationale && rationalePermissions != null && rationalePermissions.length > 0) {
                Intent intent = PermissionIntents.createRationaleIntent(this, requestCode, rationalePermissions);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            } else {
                // The system answers through onRequestPermissionsResult with this same request
                // code.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Arrays.toString(permissions);
        Arrays.toString(grantResults);

        // grantResults runs parallel to permissions; for example, {A, B} with {GRANTED, DENIED}
        // broadcasts {A}. Denied permissions are implied only by their absence, and an empty array
        // arrives if the request was interrupted.
        List<String> acceptedPermission = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                acceptedPermission.add(permissions[i]);
            }
        }

        Intent intent = PermissionIntents.createResultIntent(this, requestCode, acceptedPermission.toArray(new String[acceptedPermission.size()]));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
