/*
 * Turns an incoming push payload, a string map, into a system notification or a full-screen popup
 * activity, logs an analytics event for it, and records it in a shared in-app notification list.
 * handlePush is the entry point: it dispatches the raw map, parses the JSON under "object", builds
 * a message for the notificationType, and calls showNotification or showPopupNotification. State
 * shared across calls lives in static fields. analyticsParams is replaced at the start of each
 * handlePush and is then read and extended by the show methods, so those methods need handlePush
 * to have run first. showNotification may block on a background image download before it posts.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dorbetec.garut.CustomNotificationActivity;
import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.model.NotificationModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPusher {

    /**
     * Created lazily in handlePush under a lock on InAppNotificationManager.class and then kept in
     * this static field; every handlePush that gets past JSON parsing and the version check adds
     * one model to it.
     */
    public static InAppNotificationManager sharedInAppManager;
    /**
     * Written from BitmapDownloadTask.onPostExecute through storeLargeIcon; showNotification takes
     * its image from the task's returned bitmap instead of this field.
     */
    public static Bitmap largeIcon;
    /**
     * Cleared at the start of each showNotification call and set to true by onPostExecute once a
     * download has finished.
     */
    public static boolean bitmapReady;

    /**
     * Reassigned from the passed context on every showNotification call before it is used.
     */
    public static NotificationManager notificationManager;
    /**
     * A fresh map is created for each handlePush. Type branches add their own keys, and the show
     * methods add notification_detail and log the whole map; the popup path also attaches it to
     * its intent.
     */
    public static HashMap<String, String> analyticsParams;

    /**
     * Delegates to the synchronized setter, so the write happens under the NotificationPusher
     * class lock.
     */
    public static void setLargeIcon(Bitmap largeIcon) {
        storeLargeIcon(largeIcon);
    }

    /**
     * Delegates to the synchronized setter for the same reason as setLargeIcon.
     */
    public static void onBitmapReady(boolean bitmapReady) {
        storeBitmapReady(bitmapReady);
    }

    /**
     * Returns at once on a null or empty map, before anything is dispatched. A JSONException, such
     * as malformed JSON under "object", is caught at the end, so no notification and no in-app
     * entry are produced.
     */
    public static void handlePush(Context context, Map<String, String> data) {
        DebugLog.info("PushProxy", "Push data: " + data);
        if (data == null || data.isEmpty()) {
            return;
        }

        // Dispatches the raw map before any parsing, so listeners still receive it when the JSON
        // below fails.
        PushEventDispatcher.getInstance().dispatch(data);

        try {
            String message = "";
            Resources res = context.getResources();
            DebugLog.info("PushProxy", "joNotif " + data.toString());

            // Throws JSONException if the "object" value is not valid JSON, which jumps straight
            // to the catch at the end.
            JSONObject joNotif = new JSONObject(data.get("object"));

            // NOTIFICATION_TYPE
            analyticsParams = new HashMap<>();
            // notifType can be null. Every comparison below is written as
            // "CONSTANT".equalsIgnoreCase(notifType), so a null or unknown type matches no branch
            // and only an in-app entry with an empty message is added.
            String notifType = data.get("notificationType");
            analyticsParams.put("notification_type", notifType);

            // check protocol update
            try {
                // optString gives "" when the key is missing; parseInt then throws, and the catch
                // lets the push continue. Only a readable version above 83 drops the push: "84"
                // returns here, while "83" or a missing value carries on.
                String rawNotifVersion = joNotif.optString("notificationVersionCode");
                int notifVersion = Integer.parseInt(rawNotifVersion);
                if (notifVersion > 83) {
                    return;
                }
            } catch (Exception e) {
                // ignored
            }

            // The new-message preference is set only for logged-in users.
            if (SessionStore.isLoggedIn()) {
                PreferenceStore.putBoolean("notification_preference_is_new_message", Boolean.TRUE);
            }

            // The formatters use the default locale and time zone, so month names and day
            // boundaries follow the device settings.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
            SimpleDateFormat longSdf = new SimpleDateFormat("dd MMM yyyy");
            if ("ORDER_COMPLETED".equalsIgnoreCase(notifType)) {
                String orderType = joNotif.optString("orderType");
                String orderId = joNotif.optString("orderId");
                analyticsParams.put("order_type", orderType);
                analyticsParams.put("order_id", orderId);
                String paymentType = joNotif.optString("paymentType");
                long totalPrice = joNotif.optLong("totalPrice");
                // Only SINGLE_PRODUCT and PACKAGE orders post a notification; any other order type
                // goes straight to the subscription check.
                if ("SINGLE_PRODUCT".equalsIgnoreCase(orderType)) {
                    String format = res.getString(R.string.notif_completed_single_edition_order);
                    NumberFormat nf = NumberFormat.getInstance();
                    message = String.format(format, orderId, paymentType, nf.format(totalPrice));
                    showNotification(context, "S LIME", message, 0, joNotif);
                } else if ("PACKAGE".equalsIgnoreCase(orderType)) {
                    long startTime = joNotif.optLong("startTime");
                    long expiryTime = joNotif.optLong("expiryTime");
                    // Builds the date range. When the start and expiry years differ, the start
                    // year is added too, giving "dd MMM yyyy - dd MMM yyyy"; when they match, the
                    // result is "dd MMM - dd MMM yyyy".
                    StringBuilder sb = new StringBuilder();
                    {
                        // A missing startTime or expiryTime is read as 0 by optLong, so that side
                        // of the range shows the epoch date.
                        Date sd = new Date();
                        Date ed = new Date();
                        sd.setTime(startTime);
                        ed.setTime(expiryTime);
                        sb.append(sdf.format(sd));
                        if (!yearSdf.format(sd).equalsIgnoreCase(yearSdf.format(ed))) {
                            sb.append(" " + yearSdf.format(sd));
                        }
                        sb.append(" - ");
                        sb.append(sdf.format(ed));
                        sb.append(" " + yearSdf.format(ed));
                    }

                    String format = res.getString(R.string.notif_completed_package_edition_order);
                    NumberFormat nf = NumberFormat.getInstance();
                    message = String.format(format, orderId, paymentType, nf.format(totalPrice),
                            sb.toString());
                    showNotification(context, "S LIME", message, 0, joNotif);
                }

                // Runs for every ORDER_COMPLETED push, including order types that posted no
                // notification.
                SubscriptionStatusChecker checker = new SubscriptionStatusChecker(context);
                checker.checkSubscription(false);
            } else if ("PROMO".equalsIgnoreCase(notifType)) {
                long promoId = joNotif.optLong("promoId");
                analyticsParams.put("promo_id", Long.toString(promoId));
                message = joNotif.optString("message");
                showNotification(context, "S LIME", message, 0, joNotif);
            } else if ("PUBLICATION_RELEASED".equalsIgnoreCase(notifType)) {
                String publications = joNotif.optString("publications");
                analyticsParams.put("publication", publications);
                String format = res.getString(R.string.notif_new_content);
                message = String.format(format, publications);
                showNotification(context, "S LIME", message, 0, joNotif);
            } else if ("SUBSCRIPTION_EXPIRED".equalsIgnoreCase(notifType)) {
                String publisher = joNotif.optString("publisher");
                analyticsParams.put("publisher", publisher);
                long publisherId = joNotif.optLong("publisherId");
                analyticsParams.put("publisherId", Long.toString(publisherId));
                int remainingDays = joNotif.optInt("remainingDays");
                String format = res.getString(R.string.notif_promo);
                message = String.format(format, publisher, remainingDays);
                showNotification(context, "S LIME", message, 0, joNotif);
            } else if ("DOWNLOAD_ACTIVITY".equalsIgnoreCase(notifType)) {
                message = String.format(res.getString(R.string.notif_activate));
                showNotification(context, "S LIME", message, 0, joNotif);
            } else if ("CUSTOM_MESSAGE".equalsIgnoreCase(notifType)) {
                message = joNotif.optString("notificationMessage");
                int messageCode = joNotif.optInt("notificationMessageCode");
                String imageUrl = joNotif.optString("notificationImageUrl");
                String notifId = joNotif.optString("notificationId");
                String desc = joNotif.optString("notificationDescription");
                String title = joNotif.optString("notificationTitle");
                // notificationView is read from the outer map, not from the JSON. It is copied
                // into joNotif so the show methods can read it with optString("notificationView").
                String notificationView =  data.get("notificationView");
                joNotif.put("notificationView", notificationView);
                // Only "POPUP", in any case, opens the popup activity. Every other value posts a
                // system notification using the JSON's own title and message code.
                if (notificationView.equalsIgnoreCase("POPUP")) {
                    DebugLog.info("NOTIFICATION-DEV","POPUP-NOTIF 2");
                    showPopupNotification(context, notifId, title, desc, message, imageUrl, joNotif);
                } else {
                    DebugLog.info("NOTIFICATION-DEV", "PUSH-NOTIF 2");
                    DebugLog.info("NOTIFICATION-DEV", "CONTENT-NOTIF 2");
                    showNotification(context, title, message, messageCode, joNotif);
                }

            } else if ("CONTENT_NOTIFICATION".equalsIgnoreCase(notifType)) {
                message = joNotif.optString("notificationMessage");
                int messageCode = joNotif.optInt("notificationMessageCode");
                String title = joNotif.optString("notificationTitle");
                String notificationView =  data.get("notificationView");
                joNotif.put("notificationView", notificationView);
                DebugLog.info("NOTIFICATION-DEV", "PUSH-NOTIF 1");
                DebugLog.info("NOTIFICATION-DEV", "CONTENT-NOTIF 1");
                showNotification(context, title, message, messageCode, joNotif);
            } else if ("UNSUBSCRIBE".equalsIgnoreCase(notifType)) {
                String orderId = joNotif.optString("orderId");
                analyticsParams.put("order_id", orderId);
                String requester = joNotif.optString("requester");
                long timestamp = joNotif.optLong("timestamp");
                String format = res.getString(R.string.notif_unsubscribe);
                // A missing timestamp becomes 0, which formats as the epoch date.
                message = String.format(format, orderId, requester, longSdf.format(new Date(timestamp)));
                showNotification(context, "S LIME", message, 0, joNotif);
            } else if ("TRANSACTION_NOTIFICATION".equalsIgnoreCase(notifType)) {
                message = joNotif.optString("notificationMessage");
                int messageCode = joNotif.optInt("notificationMessageCode");
                String title = joNotif.optString("notificationTitle");
                showNotification(context, title, message, messageCode, joNotif);
            }

            // The lock means that pushes handled at the same time still create only one shared
            // manager.
            synchronized (InAppNotificationManager.class) {
                if (sharedInAppManager == null) {
                    sharedInAppManager = new InAppNotificationManager();
                }
            }

            // The model uses the message from whichever branch ran; branches that set none leave
            // it as "".
            NotificationModel model = new NotificationModel(
                    message,
                    ""
            );
            sharedInAppManager.addNotification(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs analyticsParams to be non-null, which handlePush ensures. Packs the popup fields into
     * intent extras. FLAG_ACTIVITY_NEW_TASK is required because the context here is not
     * necessarily an activity.
     */
    public static void showPopupNotification(
            Context c,
            String notifId,
            String title,
            String desc,
            String message,
            String imageUrl,
            JSONObject joNotif) {
        Intent cna = new Intent(c, CustomNotificationActivity.class);
        cna.putExtra("notificationImageUrl", imageUrl);
        cna.putExtra("notificationMessage", message);
        cna.putExtra("notificationTitle", title);
        cna.putExtra("notificationDescription", desc);
        cna.putExtra("notificationId", notifId);
        cna.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Map<String, String> data = new HashMap<>();
        data.put("notification_id", joNotif.optString("notificationId"));
        data.put("type", joNotif.optString("notificationView"));
        // notification_detail is stored as a JSON string holding the notification id and the view
        // type, for example {"notification_id":"…","type":"POPUP"}.
        analyticsParams.put("notification_detail", new Gson().toJson(data));
        cna.putExtra("OPEN_APP", analyticsParams);
        Analytics.logEvent("NOTIFICATION_RECEIVED", analyticsParams);
        // With a non-empty image URL, the intent and URL go to NotificationImageOpener; without
        // one, the activity starts immediately.
        if(imageUrl.length() != 0) {
            new NotificationImageOpener(c, cna).open(imageUrl);
        } else {
            c.startActivity(cna);
        }
    }

    /**
     * Chooses a tap target from msgCode, logs analytics, optionally downloads a big picture, makes
     * sure the channel exists, and posts the notification on channel "884".
     */
    public static void showNotification(
            Context c, String title, String message, int msgCode, JSONObject joNotif) {
        DebugLog.info("PushProxy", "sendNotification msg: " + message);
        String channelId = String.valueOf(884);
        // Reset before any download starts; the image below is taken from this call's own task
        // result, not from the shared fields.
        NotificationPusher.bitmapReady = false;

        notificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;
        // msgCode picks the HomeActivity extras. The fixed-title branches in handlePush pass 0,
        // which lands in default and opens the inbox. Custom, content and transaction pushes pass
        // the JSON's notificationMessageCode.
        switch (msgCode) {
            case 50000:
                intent = new Intent(c, HomeActivity.class);
                intent.putExtra("OPEN_BOOK_DETAIL", true);
                intent.putExtra("NOTIF_BOOK_ID", joNotif.optInt("productId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 50001:
                intent = new Intent(c, HomeActivity.class);
                intent.putExtra("OPEN_TRANSACTION_FAILED_DETAIL", true);
                intent.putExtra("NOTIF_TRANSACTION_ID", joNotif.optString("transactionId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 9900:
                // -1 marks "no product". If notificationProductId is missing or not numeric,
                // parseInt throws and the value stays -1, so the inbox opens. For "123", product
                // 123 opens with CLEAR_TOP|SINGLE_TOP.
                int productId = -1;
                try {
                    productId = Integer.parseInt(joNotif.optString("notificationProductId"));
                } catch (Exception e) {
                }
                //if productId exists open the product
                intent = new Intent(c, HomeActivity.class);
                intent.putExtra("OPEN_FROM_NOTIFICATION", true);
                intent.putExtra("NOTIFICATION_ID", joNotif.optString("notificationId"));
                intent.putExtra("NOTIFICATION_TYPE", joNotif.optString("notificationView"));
                Map<String, String> data = new HashMap<>();
                if (productId != -1) {
                    data.put("product_id", String.valueOf(productId));
                }
                data.put("notification_id", joNotif.optString("notificationId"));
                data.put("type", joNotif.optString("notificationView"));
                analyticsParams.put("notification_detail", new Gson().toJson(data));
                if (productId != -1) {
                    intent.putExtra("EXTRA_OPEN_PRODUCT", true);
                    intent.putExtra("EXTRA_PRODUCT_ID", productId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent.putExtra("OPEN_INBOX", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            default:
                intent = new Intent(c, HomeActivity.class);
                intent.putExtra("OPEN_INBOX", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
        // Logs for every msgCode. Only the 9900 path adds notification_detail here; the other
        // paths log whatever handlePush put in the map.
        Analytics.logEvent("NOTIFICATION_RECEIVED", analyticsParams);

        Bundle bundle = null;
        // From API 34, the PendingIntent creator must opt in to background activity starts
        // explicitly; on lower levels the options bundle stays null.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityOptions options = ActivityOptions.makeBasic().setPendingIntentCreatorBackgroundActivityStartMode(
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            );
            bundle = options.toBundle();
        }

        // The request code is the current time cut to an int, so each notification usually gets
        // its own PendingIntent. With FLAG_UPDATE_CURRENT, a shared code would overwrite the
        // extras of an earlier notification.
        PendingIntent pi = PendingIntent.getActivity(
                c,
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE,
                bundle
        );

        // optString returns "" rather than null when the key is missing, so the empty check below
        // is what skips the image.
        String bitmapUrl =
                joNotif.optString("notificationImageUrl");

        NotificationCompat.Builder
                notificationBuilder = new NotificationCompat.Builder(c, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pi);
        if (bitmapUrl != null && !bitmapUrl.equals("")) {
            Bitmap bitmap = null;
            try {
                // wait for this download task's own result
                bitmap = new BitmapDownloadTask().execute(bitmapUrl).get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            notificationBuilder.setLargeIcon(bitmap)
                    .setStyle(
                            new NotificationCompat
                                    .BigPictureStyle().
                                    bigPicture(bitmap)
                                    .bigLargeIcon((Bitmap) null)
                    );
        }
        // The channel is created on every call from Android O onward; the platform accepts
        // creating a channel id that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    NotificationChannelFactory.create(
                            channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_HIGH
                    );
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The id comes from AppUtils3.randomFourDigitCode(). Posting with an id that is already
        // showing replaces that notification instead of adding a new one.
        notificationManager.notify(AppUtils3.randomFourDigitCode(), notificationBuilder.build());
    }

    /** A custom {@link AsyncTask} class to download bitmap. */
    public static class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {

        public BitmapDownloadTask() {}

        /**
         * Downloads the image on a background thread and returns the decoded bitmap, or null on
         * failure. Only params[0] is used.
         */
        @Override
        public Bitmap doInBackground(String... params) {
            // On an IOException, including a malformed URL, the bitmap stays null, so the
            // notification goes out without an image.
            String bitmapUrl = params[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(bitmapUrl);
                // try-with-resources closes the stream even when decoding fails.
                // BitmapFactory.decodeStream returns null for data it cannot decode.
                try (InputStream is = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread after the download finishes and publishes the result to the
         * shared static fields. This can happen after showNotification has already received the
         * same bitmap from get().
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            setLargeIcon(bitmap);
            onBitmapReady(true);
        }
    }

    /**
     * Static synchronized methods lock on NotificationPusher.class, so this setter and
     * storeBitmapReady never write at the same time.
     */
    public static synchronized void storeLargeIcon(Bitmap bitmap) {
        NotificationPusher.largeIcon = bitmap;
    }

    public static synchronized void storeBitmapReady(boolean status) {
        NotificationPusher.bitmapReady = status;
    }
}
