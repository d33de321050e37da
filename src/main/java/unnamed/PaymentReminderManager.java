/*
 * Schedules two delayed payment reminders per transaction through WorkManager and keeps each
 * transaction's product cover as a local WEBP file for them. scheduleReminders downloads the cover
 * and enqueues a FIRST and a SECOND job at full delay. restoreReminders fetches pending
 * transactions from the server and re-enqueues only the reminders not yet due, using the remaining
 * delay. Each job carries the transaction id, user id, cover path and reminder type, and is tagged
 * per transaction and with a shared tag, so the cancel methods can cancel by tag and then delete
 * the matching cover files.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.squareup.picasso.Picasso;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.TransactionHistoryGroup;
import com.dorbetec.garut.model.response.TransactionHistoryResponse;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.worker.PaymentReminderWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentReminderManager {
    public final Context context;
    /**
     * Delay before the FIRST reminder in milliseconds; restoreReminders also uses it as the
     * cut-off past which a first reminder is no longer scheduled.
     */
    public final long firstReminderDelay;
    /**
     * Delay before the SECOND reminder in milliseconds, also the cut-off past which
     * restoreReminders schedules nothing for a transaction.
     */
    public final long secondReminderDelay;
    /**
     * Per-transaction tag prefix: with id 42 the tag is payment-reminder-42, which differs from
     * the shared tag below, so cancelling one transaction leaves the others alone.
     */
    public final String reminderTagPrefix = "payment-reminder-";
    /**
     * Tag added to every reminder job, so cancelAllReminders can cancel all of them in one call.
     */
    public final String reminderTag = "payment-reminder";
    public final String logTag = "PaymentReminderManager";
    /**
     * Guards creation of instance in getInstance.
     */
    public static Object lock = new Object();
    /**
     * Created lazily under lock; volatile so a thread that reads it after getInstance sees the
     * fully built manager.
     */
    public static volatile PaymentReminderManager instance;
    /**
     * Keeps Picasso targets reachable while a load is in flight, since Picasso holds a Target only
     * weakly; each entry leaves in onBitmapLoaded or onBitmapFailed. The set is synchronized
     * because those callbacks and downloadCover may reach it from different threads.
     */
    private final Set<com.squareup.picasso.Target> pendingTargets = Collections.synchronizedSet(new HashSet<>());

    public PaymentReminderManager(Context context) {
        // Only the application context is kept, so the long-lived shared instance does not hold on
        // to an activity passed by a caller.
        this.context = context.getApplicationContext();
        // Release builds wait 10 minutes (600000 ms) before the first reminder, other builds 1
        // minute (60000 ms).
        firstReminderDelay = GlobalApplication.isReleaseMode() ? TimeUnit.MINUTES.toMillis(10) : TimeUnit.MINUTES.toMillis(1);
        // Release builds wait 6 hours (21600000 ms) before the second reminder, other builds 3
        // minutes (180000 ms).
        secondReminderDelay = GlobalApplication.isReleaseMode() ? TimeUnit.HOURS.toMillis(6) : TimeUnit.MINUTES.toMillis(3);
    }

    /**
     * Returns the single shared manager; the context argument is used only on the first call and
     * ignored afterwards.
     */
    public static PaymentReminderManager getInstance(Context context) {
        synchronized (lock) {
            if(instance == null) instance = new PaymentReminderManager(context);
        }
        return instance;
    }

    public final void enqueueReminder(final String transactionId, long delay, PaymentReminderWorker.ReminderType reminderType) {
        // Builds one reminder job that runs after delay milliseconds with the data from
        // buildInputData and both tags; when the worker asks for a retry, waits grow linearly from
        // 10 s in release builds or 5 s otherwise.
        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PaymentReminderWorker.class)
                .setInputData(buildInputData(transactionId, reminderType))
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(reminderTagPrefix + transactionId)
                .addTag(reminderTag)
                .setBackoffCriteria(BackoffPolicy.LINEAR, GlobalApplication.isReleaseMode() ? 10 * 1000 : 5000, TimeUnit.MILLISECONDS)
                .build();

        // The unique name comes from transaction id and type, and REPLACE cancels any pending job
        // with the same name, so rescheduling a transaction swaps its reminders instead of
        // doubling them; FIRST and SECOND have different names and coexist.
        WorkManager.getInstance(context).enqueueUniqueWork(getWorkName(transactionId, reminderType), ExistingWorkPolicy.REPLACE, workRequest);

        getWorkName(transactionId, reminderType);
    }

    /**
     * Loads coverUrl with Picasso and writes it, widened by centerBitmap, to the transaction's
     * cover path as WEBP. The method returns at once; the file appears later, or not at all if the
     * load or the save fails, which is only logged.
     */
    public final void downloadCover(String transactionId, String coverUrl) {
        File file = new File(getCoverPath(transactionId));
        file.getAbsolutePath();

        com.squareup.picasso.Target target = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                Logger.error(logTag, "Failed to fetch cover: " + coverUrl + " for transaction id " + transactionId);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                // Encoding and the file write run on a separate thread, because Picasso delivers
                // onBitmapLoaded on the main thread.
                new Thread(() -> {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        Bitmap newBitmap = centerBitmap(bitmap);
                        newBitmap.getWidth();
                        newBitmap.getHeight();
                        file.getAbsolutePath();
                        // Quality 100; an existing file at this path is overwritten, since
                        // FileOutputStream truncates it on open.
                        newBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                    } catch (Exception e) {
                        Logger.error(logTag, "Failed to save cover: " + coverUrl + " for transaction id " + transactionId + ". " + e.getMessage());
                        e.printStackTrace();
                    }
                }).start();
            }
        };

        // Added before the load so the target is already held if Picasso answers synchronously
        // from its memory cache.
        pendingTargets.add(target);
        Picasso.get().load(coverUrl).into(target);
    }

    /**
     * Draws the bitmap centered on a transparent canvas twice as wide as its larger side.
     */
    public static Bitmap centerBitmap(Bitmap srcBitmap) {
        int maxDim = Math.max(srcBitmap.getWidth(), srcBitmap.getHeight());
        // Height equals the larger side and width is twice that, so the source fits inside the
        // canvas whatever its aspect ratio.
        Bitmap newBitmap = Bitmap.createBitmap(maxDim * 2, maxDim, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // Example: a 100x60 source gives maxDim 100 and a 200x100 canvas, so left = (200 - 100) /
        // 2 = 50 and top = (100 - 60) / 2 = 20, leaving 50 px of transparent space on each side.
        float left = (maxDim * 2 - srcBitmap.getWidth()) / 2.0F;
        float top = (maxDim - srcBitmap.getHeight()) / 2.0F;

        canvas.drawBitmap(srcBitmap, left, top, null);
        return newBitmap;
    }

    /**
     * Cancels every job carrying the shared tag, then deletes all cover files and their directory.
     */
    public void cancelAllReminders() {
        WorkManager.getInstance(context).cancelAllWorkByTag(reminderTag);
        clearCoverDirectory();
    }

    /**
     * The per-transaction tag sits on both the FIRST and the SECOND job, so both are cancelled
     * before the cover file is removed.
     */
    public void cancelReminders(String transactionId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(reminderTagPrefix + transactionId);
        deleteCover(transactionId);
    }

    /**
     * Packs what a reminder job receives. The user id is read from SessionStore when the job is
     * enqueued, not when it runs, and the cover path is where downloadCover writes, whether or not
     * the file exists yet.
     */
    public final Data buildInputData(String transactionId, PaymentReminderWorker.ReminderType reminderType) {
        return new Data.Builder()
                .putString("transaction_id", transactionId)
                .putLong("user_id", SessionStore.getUserId())
                .putString("item_cover_path", getCoverPath(transactionId))
                .putString("reminder_type", reminderType.name())
                .build();
    }

    /**
     * @return absolute path to the covers directory, created if missing
     */
    public String getCoverDirectory() {
        // A failed mkdirs is only logged; the path is returned anyway, so callers can get a path
        // whose directory does not exist.
        File coversDir = new File(context.getFilesDir() + "/payment_reminder_covers/");
        if (!coversDir.exists() && !coversDir.mkdirs()) {
            Logger.error(logTag, "Failed to make file directory!");
        }
        return coversDir.getAbsolutePath();
    }

    public final String getCoverPath(String transactionId) {
        // Example: id 42 gives <filesDir>/payment_reminder_covers/42.webp; the explicit slash is
        // needed because getAbsolutePath drops the trailing one.
        return getCoverDirectory() + "/" + transactionId + ".webp";
    }

    /**
     * Any type other than SECOND maps to the first-payment-reminder name; with id 42, SECOND gives
     * second-payment-reminder-42.
     */
    public final String getWorkName(String transactionId, PaymentReminderWorker.ReminderType reminderType) {
        String workName = "first-payment-reminder-" + transactionId;

        if (reminderType == PaymentReminderWorker.ReminderType.SECOND) {
            workName = "second-payment-reminder-" + transactionId;
        }

        return workName;
    }

    public final void clearCoverDirectory() {
        getCoverDirectory();
        File file = new File(getCoverDirectory());

        // listFiles returns null when the directory cannot be listed, in which case only the
        // directory delete below is tried.
        File[] files = file.listFiles();
        if (files != null) {
            for (File fileToDelete : files) {
                if (!fileToDelete.delete()) {
                    Logger.error(logTag, "Failed to delete file: " + fileToDelete.getAbsolutePath());
                }
            }
        }

        // Runs after the files are gone because File.delete fails on a non-empty directory; the
        // next getCoverDirectory call creates it again.
        if (!file.delete()) {
            Logger.error(logTag, "Failed to delete file: " + getCoverDirectory());
        }
    }

    public void deleteCover(String transactionId) {
        getCoverPath(transactionId);
        File file = new File(getCoverPath(transactionId));

        // delete also returns false when no cover was ever saved, so a missing file is logged here
        // as well.
        if (!file.delete()) {
            Logger.error(logTag, "Failed to delete file: " + getCoverPath(transactionId));
        }
    }

    /**
     * The request is asynchronous; all scheduling happens later in the success callback, and a
     * failure only logs.
     */
    public void restoreReminders() {
        RestProxy.getInstance(GlobalApplication.getApplication()).getPendingTransaction2(new Callback<TransactionHistoryResponse>() {
            @Override
            public void success(TransactionHistoryResponse transactionHistoryResponse, Response response) {
                // Anything other than HTTP 200 with a non-null body and result code 0 counts as
                // failure and schedules nothing.
                if(response.getStatus() != 200 || transactionHistoryResponse == null || transactionHistoryResponse.getResultCode() != 0) {
                    Logger.error(logTag, "Manager failed to restart. Failed to get pending transactions: " + response.getReason());
                    return;
                }

                List<TransactionHistoryGroup> transactionHistoryGroupList = transactionHistoryResponse.getData();
                for (TransactionHistoryGroup group : transactionHistoryGroupList) {
                    final long currentTimeMillis = group.getCurrentTime();
                    for (TransactionHistory transactionHistory : group.getTransactionList()) {
                        // Elapsed time since the transaction request, computed from two
                        // server-supplied values, so the device clock plays no part.
                        final long timeSinceTrxRequest = currentTimeMillis - transactionHistory.getRequestTime();
                        String transactionId = transactionHistory.getTransactionId();
                        boolean firstReminderIsScheduled = false;

                        // Only reminders still in the future are re-enqueued, with the remaining
                        // delay. In a release build, 240000 ms elapsed gives FIRST after 360000 ms
                        // and SECOND after 21360000 ms; 2 hours elapsed gives only SECOND; more
                        // than 6 hours gives none. Elapsed time exactly equal to a delay schedules
                        // that reminder with delay 0.
                        if (timeSinceTrxRequest <= firstReminderDelay) {
                            firstReminderIsScheduled = true;
                            downloadCover(transactionId, transactionHistory.getProductCover().getUrl());
                            enqueueReminder(transactionId, firstReminderDelay - timeSinceTrxRequest, PaymentReminderWorker.ReminderType.FIRST);
                        }
                        if (timeSinceTrxRequest <= secondReminderDelay) {
                            //the cover is only fetched here when the first reminder was not scheduled
                            if (!firstReminderIsScheduled) {
                                downloadCover(transactionId, transactionHistory.getProductCover().getUrl());
                            }
                            enqueueReminder(transactionId, secondReminderDelay - timeSinceTrxRequest, PaymentReminderWorker.ReminderType.SECOND);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error(logTag, "Manager failed to restart. Failed to get pending transactions: " + error.getMessage());
            }
        });
    }

    /**
     * Schedules a new transaction: both reminders at their full delays from now, with the cover
     * fetched once for both.
     */
    public void scheduleReminders(String transactionId, String thumbnailUrl) {
        downloadCover(transactionId, thumbnailUrl);
        enqueueReminder(transactionId, firstReminderDelay, PaymentReminderWorker.ReminderType.FIRST);
        enqueueReminder(transactionId, secondReminderDelay, PaymentReminderWorker.ReminderType.SECOND);
    }
}
