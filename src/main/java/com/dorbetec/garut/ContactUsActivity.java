/*
 * Shows contact options. Tapping the number view checks the phone-state permission and either
 * shows a rationale or dials, while tapping the email view opens an email composer. A
 * FoldingLayoutHelper bound to the contact layout reports fold and flex-mode changes as analytics
 * screen names. The helper is created in onCreate and is started and stopped together with the
 * activity's visibility.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.FoldingLayoutHelper;

public class ContactUsActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so onStart and onStop can use it without a null check.
     */
    public FoldingLayoutHelper keyboardHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        AppUtils2.setEdgeToEdgeLight(this);
        AppUtils2.setupSupportActionBar(this, "SubMenu", getString(R.string.title_contact_us));
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);

        final ContactUsActivity activity = this;
        findViewById(R.id.tv_contact_us_number).setOnClickListener(view -> callSupport(activity));
        findViewById(R.id.tv_contact_us_email).setOnClickListener(view -> sendEmail());

        // The helper receives a handler on the main looper together with the contact layout; the
        // null argument is passed as is.
        this.keyboardHelper = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()),
                null, findViewById(R.id.ll_contact_us));
        this.keyboardHelper.setListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onFlexMode(Rect displayWindow) {
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onFoldChanged(boolean unfolded) {
                // Unfolding sets a named screen, and folding back passes null.
                if (unfolded) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stop in onStop, so fold tracking runs only while the activity is visible.
        keyboardHelper.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        keyboardHelper.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils2.setImmersiveMode(this);
        }
    }

    public final void sendEmail() {
        // ACTION_SENDTO with a bare mailto: URI is handled only by email apps. The recipient and
        // subject go in extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        final String[] EMAIL = new String[]{"support@mail.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, EMAIL);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Log S-Lime");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        emailIntent.setData(Uri.parse("mailto:"));

        // If no app can handle the intent, a short toast is shown instead of letting the exception
        // escape.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "Tidak ada aplikasi yang dapat mengirim email.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void callSupport(Activity activity) {
        // Without READ_PHONE_STATE, the rationale is shown with request code 900001 and no call is
        // placed on this tap.
        if (!AppUtils2.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            AppUtils2.showPermissionRationale(
                    activity,
                    900001,
                    Manifest.permission.READ_PHONE_STATE,
                    R.string.ask_for_permission_explanation);
        } else {
            AppUtils2.dialPhone(activity, "tel:08000000000");
        }
    }
}
