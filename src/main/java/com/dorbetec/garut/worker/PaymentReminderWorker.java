/*
 * Decides, for one transaction, whether to show a payment reminder notification, and runs as a
 * WorkManager job. The constructor copies the input data into final fields, and every method reads
 * them. doWork first confirms the session user and the profile. It then fetches the invoice and
 * blocks the worker thread on a CompletableFuture until the repository's continuation resumes.
 * Pending invoices get a notification. Paid or failed invoices are reported, logged to analytics
 * when discounted, and have their reminders cancelled. Any other outcome goes through retryOrFail,
 * which either asks WorkManager to retry or shows the reminder anyway and fails.
 */
package com.dorbetec.garut.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.request.TransactionReportRequest;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.TransactionReportRequestModel;
import com.dorbetec.garut.model.response.TransactionReportResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.view.TransactionActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import moco.drm.reader.model.PaymentInvoiceModel;

import retrofit.Callback;
import retrofit.RetrofitError;

import retrofit2.Response;

import unnamed.Analytics;
import unnamed.CoroutineContextElement;
import unnamed.CoroutineDispatchers;
import unnamed.Continuation;
import unnamed.DebugLog;
import unnamed.InvoiceRepository;
import unnamed.NotificationChannelFactory;
import unnamed.NotificationSupport;
import unnamed.PaymentReminderManager;
import unnamed.RestProxy;
import unnamed.SessionStore;

public class PaymentReminderWorker extends Worker {

    public final String logTag = "PaymentReminderWorker";

    public final Context appContext;
    public final String transactionId;
    public final long userId;
    public final String itemCoverPath;
    public final ReminderType reminderType;
    /**
     * Compared with getRunAttemptCount, which is 0 on the first run. Runs 0, 1 and 2 return retry,
     * and run 3 shows the notification and fails, so a job runs at most four times.
     */
    public final int maxRetryAttempts = 3;

    /**
     * Declaration order matters: showReminderNotification treats the last constant (SECOND) as the
     * one after which the cover image is deleted.
     */
    public enum ReminderType {
        FIRST,
        SECOND
    }

    /**
     * An absent user_id becomes -1. ReminderType.valueOf throws if reminder_type is missing or is
     * not exactly FIRST or SECOND, so the worker cannot be built without it.
     */
    public PaymentReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context.getApplicationContext();

        Data data = getInputData();
        transactionId = data.getString("transaction_id");
        userId = data.getLong("user_id", -1);
        itemCoverPath = data.getString("item_cover_path");
        reminderType = ReminderType.valueOf(data.getString("reminder_type"));
    }

    /**
     * The channel id is the package name, which must match the channel id passed to the builder in
     * showReminderNotification. Channels exist only on API 26 and above, hence the guard at the
     * call site.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationSupport.initialize();
        NotificationChannel channel = NotificationChannelFactory.create(appContext.getApplicationInfo().packageName,
                "SLIME Notifications",
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Derived from the transaction id, so later reminders for the same transaction replace the
     * earlier notification. The same value is used as the PendingIntent request code.
     */
    public final int getNotificationId() {
        return transactionId.hashCode();
    }

    /**
     * The extra carries the notification id, not the transaction id. FLAG_UPDATE_CURRENT, combined
     * with the per-transaction request code, refreshes the extras of an existing PendingIntent for
     * that transaction. FLAG_IMMUTABLE states mutability, which newer Android versions require.
     */
    public final PendingIntent createContentIntent() {
        Intent contentIntent = new Intent(appContext, TransactionActivity.class);
        contentIntent.putExtra("OPEN_TRANSACTION_FROM_PAYMENT_REMINDER", getNotificationId())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(appContext, getNotificationId(),
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The action button reuses the same content intent, so tapping the button and tapping the
     * notification open the same screen.
     */
    public final NotificationCompat.Action createNotificationAction() {
        return new NotificationCompat.Action(R.drawable.ic_lastread,
                appContext.getString(R.string.payment_reminder_notification_action_text),
                createContentIntent());
    }

    /**
     * Uses the cover file when it exists. If the file is missing, the bundled placeholder is
     * centred through PaymentReminderManager.centerBitmap instead. If the file exists but cannot
     * be decoded, decodeFile returns null and so does this method. A null result also comes back
     * when the placeholder drawable cannot be loaded.
     */
    public final Bitmap loadBigPicture() {
        Bitmap bigPicture = BitmapFactory.decodeFile(itemCoverPath);
        File file = new File(itemCoverPath);
        if (!file.exists()) {
            BitmapDrawable drawable = (BitmapDrawable) AppCompatResources.getDrawable(appContext, R.drawable.book_placeholder);
            bigPicture = (drawable != null) ? PaymentReminderManager.centerBitmap(drawable.getBitmap()) : null;
        }

        file.exists();

        return bigPicture;
    }

    /**
     * PAID maps to code SUCCESSED and FAILED maps to code FAILED, each with a matching message.
     * Any other state sends empty strings, although doWork calls this only for PAID or FAILED. The
     * request is asynchronous and both callbacks do nothing, so a failed report is not retried.
     */
    public final void reportTransactionStatus(String transactionId, String state) {
        String errorMessage;
        String errorCode;

        if (state.equals("PAID")) {
            errorMessage = "Transaksi Berhasil";
            errorCode = "SUCCESSED";
        } else if (state.equals("FAILED")) {
            errorMessage = "Transaksi Gagal";
            errorCode = "FAILED";
        } else {
            errorMessage = "";
            errorCode = "";
        }

        TransactionReportRequest request = new TransactionReportRequest(errorMessage,
                new TransactionReportRequestModel(transactionId, errorCode));

        RestProxy.getInstance(GlobalApplication.getApplication()).sendTransactionReport(request, new Callback<TransactionReportResponse>() {
            @Override
            public void success(TransactionReportResponse transactionReportResponse, retrofit.client.Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public final void showReminderNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // In non-release builds the title gets the reminder type as a prefix, for example "[FIRST]
        // " followed by the title text.
        String debugMode = GlobalApplication.isReleaseMode() ? "" : "[" + reminderType.name() + "] ";
        Notification notification = new NotificationCompat.Builder(appContext, appContext.getApplicationInfo().packageName)
                .setContentTitle(debugMode + appContext.getString(R.string.payment_reminder_notification_title))
                .setContentIntent(createContentIntent())
                .setContentText(appContext.getString(R.string.payment_reminder_notification_text))
                .setSmallIcon(R.drawable.ic_launcher)
                .setColor(appContext.getColor(R.color.blue_primary))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadBigPicture()))
                .setAutoCancel(true)
                .addAction(createNotificationAction())
                .build();

        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(getNotificationId(), notification);

        // Compares against the last enum constant, so the cover is deleted only after the SECOND
        // reminder is shown. A FIRST reminder leaves the file in place.
        if (reminderType == ReminderType.valueOf(ReminderType.values()[ReminderType.values().length - 1].name())) {
            PaymentReminderManager.getInstance(appContext).deleteCover(transactionId);
        }
    }

    /**
     * Check first if the transaction still need handling (still pending) before
     * showing the notification to user
     */
    @NonNull
    @Override
    public Result doWork() {
        reminderType.name();
        getRunAttemptCount();
        // The && short-circuits, so the blocking profile request is made only when the stored
        // session user matches the user the job was scheduled for.
        if (SessionStore.getUserId() == userId && checkUserProfile()) {

            CompletableFuture<Response<PaymentInvoiceModel>> future = new CompletableFuture<>();
            // Bridges the repository's continuation-based fetchInvoice to blocking code.
            // resumeWith completes the future, and future.get below waits for that to happen.
            Continuation<Response<PaymentInvoiceModel>> continuation = new Continuation<Response<PaymentInvoiceModel>>() {
                @NonNull
                @Override
                public CoroutineContextElement getContext() {
                    // The context element handed to the repository is
                    // CoroutineDispatchers.dispatcher.
                    return CoroutineDispatchers.dispatcher;
                }

                @Override
                public void resumeWith(@NonNull Object result) {
                    Objects.toString(result);
                    // Only a Response completes the future with a value. Any other result object
                    // completes it with null, which the check below treats as a failed fetch and
                    // retries.
                    if (result instanceof Response) {
                        Response<PaymentInvoiceModel> response = (Response<PaymentInvoiceModel>) result;
                        future.complete(response);
                    } else {
                        future.complete(null);
                    }
                }
            };

            InvoiceRepository invoiceRepository = new InvoiceRepository();
            try {
                invoiceRepository.fetchInvoice(transactionId, continuation);

                // Blocks with no timeout until resumeWith runs. An ExecutionException or
                // InterruptedException lands in the catch below.
                Response<PaymentInvoiceModel> response = future.get();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    String status = response.body().getData().getState();
                    Objects.toString(response.body().getData());
                    // These states mean the invoice still awaits payment, so the reminder is shown
                    // and the job succeeds.
                    if (status.equals("PUBLISHED") || status.equals("WAIT_FOR_PAYMENT")) {
                        showReminderNotification();
                        return Result.success();
                    } else if (status.equals("PAID") || status.equals("FAILED")) {
                        /*
                         * if transaction state success or failed
                         * */
                        reportTransactionStatus(transactionId, status);

                        /*
                         * check if transaction with discount
                         * */
                        int discount = response.body().getData().getTransactionValues().getDiscountAmount();
                        // Analytics fire only for discounted transactions. For example,
                        // transaction T1 with discount 5000 logs {transaction_id=T1,
                        // discount_amount=5000}.
                        if (discount > 0) {
                            /*
                             * log analytics event (if transaction contained voucher)
                             * */
                            Map<String, String> params = new HashMap<>();
                            params.put("transaction_id", transactionId);
                            params.put("discount_amount", Integer.toString(discount));

                            if (status.equals("PAID")) {
                                Analytics.logEvent("VOUCHER_TRANSACTION_SUCCESS", params);
                            } else if (status.equals("FAILED")) {
                                /*
                                 * send transaction failed data to analytics
                                 * */
                                params.put("reason", response.body().getData().getState());
                                // The reason added above is the invoice state itself, which in
                                // this branch is always FAILED.
                                Analytics.logEvent("VOUCHER_TRANSACTION_FAILED", params);
                            }
                        }

                        // The transaction is settled, so any reminders still scheduled for it are
                        // cancelled.
                        PaymentReminderManager.getInstance(appContext).cancelReminders(transactionId);
                        return Result.success();
                    } else {
                        // A state outside the four known ones counts as a failed attempt.
                        DebugLog.error(logTag, "Worker failed to do work. Unknown transaction status:" + response.body());
                        return retryOrFail();
                    }
                } else {
                    // A null, unsuccessful or empty-bodied response falls through to retryOrFail
                    // after the catch block.
                    DebugLog.error(logTag, "Worker failed to do work: " + response);
                }
            } catch (Exception e) {
                // Any exception counts as a failed attempt and leads to retryOrFail. That includes
                // a null pointer from the nested invoice getters.
                DebugLog.error(logTag, "Worker failed to do work: " + e.getMessage());
                e.printStackTrace();
            }

            return retryOrFail();
        }

        // Reached when the session user differs or when checkUserProfile returns false. Every
        // reminder is cancelled and the job fails without retry.
        PaymentReminderManager.getInstance(appContext).cancelAllReminders();
        return Result.failure();
    }

    /**
     * Example: with maxRetryAttempts 3, a fourth failing run (attempt count 3) still shows the
     * reminder once, then stops the job for good.
     */
    public final Result retryOrFail() {
        reminderType.name();
        getRunAttemptCount();
        if (getRunAttemptCount() < maxRetryAttempts) {
            return Result.retry();
        }

        showReminderNotification();
        return Result.failure();
    }

    /**
     * Blocks until the profile callback fires. It returns false only when the error body parses to
     * a RestErrorResponse with result code 20004. Success, any other code, an unparseable body,
     * interruption or an execution error all return true.
     */
    public final boolean checkUserProfile() {
        CompletableFuture<Boolean> future = new CompletableFuture<>();

        RestProxy.getInstance(GlobalApplication.getApplication()).doGetProfile2(new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, retrofit.client.Response response) {
                future.complete(true);
            }

            @Override
            public void failure(RetrofitError error) {
                RestErrorResponse restErrorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                if (restErrorResponse != null) {
                    int resultCode = restErrorResponse.getResultCode();
                    future.complete(resultCode != 20004);
                } else {
                    future.complete(true);
                }
            }
        });

        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            return true;
        }
    }
}
