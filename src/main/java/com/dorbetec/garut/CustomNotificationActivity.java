/*
 * Shows a pop-up built from a notification's intent extras. ButterKnife binds the views,
 * bindNotification copies the title, description, image URL and message into them, and a
 * NOTIFICATION_POPUP event is logged with the notification id. Confirm finishes the pop-up and,
 * when neither HomeActivity nor PageReaderActivity is in ActivityStack, starts SplashActivity.
 * Cancel logs a dismiss event and finishes. Both buttons log with the map this instance created.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import unnamed.ActivityStack;
import unnamed.Analytics;
import unnamed.AppUtils2;

public class CustomNotificationActivity extends Activity {

    @BindView(R.id.tv_product_title) TextView title;
    @BindView(R.id.description) TextView subtitle;
    @BindView(R.id.content) ImageView content;
    @BindView(R.id.confirm) Button confirm;
    @BindView(R.id.cancel) Button cancel;
    @BindView(R.id.content_text) TextView contentText;

    /**
     * Static and replaced in every onCreate; each instance logs with its own copy held below.
     */
    public static HashMap<String, String> trackingParams;
    private HashMap<String, String> ownTrackingParams;
    public String notificationId;
    public Bundle extras;

    public final void loadImage(String url) {
        Picasso.get().load(url).into(content);
    }

    public final void setContentText(String text) {
        contentText.setText(text);
    }

    public final void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public final void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The image load has its own try, so an exception there still lets the message text be set
     * afterwards.
     */
    public final void bindNotification(Bundle extras) {
        setTitle(extras.getString("notificationTitle"));
        setSubtitle(extras.getString("notificationDescription"));
        try {

            loadImage(extras.getString("notificationImageUrl"));
        } catch (Exception e) {
            // do nothing
        }
        setContentText(extras.getString("notificationMessage"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notification);

        // Must follow setContentView, because each required binding throws if its id is not in the
        // inflated layout.
        ButterKnife.bind(this);
        AppUtils2.lockOrientationIfSmall(this);

        trackingParams = new HashMap<>();
        ownTrackingParams = trackingParams;

        // Expects the launching intent to carry extras. The id is put into the tracking map before
        // the pop-up event is logged.
        extras = getIntent().getExtras();
        notificationId = extras.getString("notificationId");
        trackingParams.put("notificationId", notificationId);
        bindNotification(extras);

        Analytics.logEvent("NOTIFICATION_POPUP", trackingParams);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri uri = intent.getData();

            if (Intent.ACTION_VIEW.equals(action) && uri != null) {
                uri.getLastPathSegment();

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick(R.id.confirm)
    public void openDetail() {
        // finish only schedules the close, so the event and the stack check below still run.
        finish();
        Analytics.logEvent("NOTIFICATION_POPUP_OPEN", ownTrackingParams);

        // if neither HomeActivity nor PageReaderActivity is in the activity stack,
        // this activity was opened from the background, so launch SplashActivity
        if (!ActivityStack.getInstance().contains(HomeActivity.class) && !ActivityStack.getInstance().contains(PageReaderActivity.class)) {
            Intent intent = new Intent(this, SplashActivity.class);
            // These flags start SplashActivity as a separate document task, and RETAIN_IN_RECENTS
            // keeps that task listed in recents after it ends.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        }
    }

    @OnClick(R.id.cancel)
    public void close() {
        Analytics.logEvent("NOTIFICATION_POPUP_DISMISS", ownTrackingParams);
        finish();
    }

}
