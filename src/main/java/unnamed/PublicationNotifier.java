/*
 * Shows download notifications for publications through one shared NotificationCompat builder, and
 * tapping a notification opens MyLibraryActivity. The start notification looks the publication up
 * in ModelRepository, titles it with the name and formatted release date, and remembers the model.
 * Later progress, pause and finish notifications rebuild the title from that remembered list. Each
 * notification uses the download id as its id, so every call replaces the previous notification
 * for that download.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dorbetec.garut.MyLibraryActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class PublicationNotifier {

    /**
     * Shared by every download, so settings such as ongoing or auto-cancel made by one call stay
     * on it for the next build.
     */
    public NotificationCompat.Builder builder;
    public Context context;
    public NotificationManager notificationManager;
    public List<PublicationModel> publications = new ArrayList<>();

    /**
     * Context and notification manager must be set before initBuilder runs, because it uses both.
     */
    public PublicationNotifier() {
        context = GlobalApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        initBuilder();
    }

    /**
     * Matches the download id against the remembered publications and takes the first hit; with no
     * match, for example when no start notification ran, the fixed default title is returned.
     */
    public final String buildTitle(DownloadInfo downloadInfo) {
        String title = "S LIME";
        if(publications.size() > 0) {
            for(PublicationModel model : publications) {
                if(model.getId() == downloadInfo.getDownloadId()) {
                    String date = AppUtils3.formatDate(model.getReleaseDate().getTime(), model.getName(), model.getPublicationReleaseFrequency(), model.getPublicationReleaseFrequencyUnit());
                    title = model.getName() + " - " + date;
                    break;
                }
            }
        }
        return title;
    }

    public final void initBuilder(){
        // Below Android O the package name goes straight to the builder as its channel id; from O
        // on, a high-importance channel with that same id is created first.
        String channelId = context.getApplicationInfo().packageName;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    context.getApplicationInfo().packageName, "SLIME Notifications", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(mChannel);
            channelId = mChannel.getId();
        }

        builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_launcher);

        Intent intent = new Intent(context, MyLibraryActivity.class);

        Bundle bundle = null;

        // From API 34 on, the pending intent carries options that allow its creator's background
        // activity start when the notification is tapped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions options = ActivityOptions.makeBasic().setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            bundle = options.toBundle();
        }

        // The request code is the current time cast to int; FLAG_UPDATE_CURRENT replaces the
        // extras of an equal pending intent, and FLAG_IMMUTABLE keeps the intent unmodifiable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, bundle);
        builder.setContentIntent(pendingIntent);
    }

    public void showFinishNotification(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            DebugLog.traceClass(this, "showFinishNotification: " + downloadInfo.getStatusText());

            String title = buildTitle(downloadInfo);

            builder.setContentTitle(title);
            builder.setContentText(downloadInfo.getStatusText());
            // Finished notifications can be swiped away and disappear when tapped.
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            notificationManager.notify(downloadInfo.getDownloadId(), builder.build());
        }
    }

    public void showPausedNotification(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            DebugLog.traceClass(this, "showPausedNotification: " + downloadInfo.getStatusText());

            String title = buildTitle(downloadInfo);

            builder.setContentTitle(title);
            builder.setContentText(downloadInfo.getStatusText());
            // Paused notifications stay ongoing, so the user cannot swipe them away.
            builder.setOngoing(true);

            notificationManager.notify(downloadInfo.getDownloadId(), builder.build());
        }
    }

    public void showProgressNotification(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            DebugLog.traceClass(this, "showProgressNotification: " + downloadInfo.getStatusText());

            String title = buildTitle(downloadInfo);

            builder.setContentTitle(title);
            builder.setContentText(downloadInfo.getStatusText());
            // Progress notifications are also kept ongoing while the download runs.
            builder.setOngoing(true);

            notificationManager.notify(downloadInfo.getDownloadId(), builder.build());
        }
    }

    public void showStartNotification(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            DebugLog.traceClass(this, "showStartNotification: " + downloadInfo.getStatusText());

            // Looks the publication up by an id equal to the download id; when none is found, no
            // notification appears and nothing is remembered.
            Object publication = ModelRepository.getInstance().querySingle(40, "id = ?", new String[] {String.valueOf(downloadInfo.getDownloadId())}, null);
            if(publication != null) {
                PublicationModel model = (PublicationModel) publication;
                String date = AppUtils3.formatDate(model.getReleaseDate().getTime(), model.getName(), model.getPublicationReleaseFrequency(), model.getPublicationReleaseFrequencyUnit());
                String title = model.getName() + " - " + date;

                builder.setContentTitle(title);
                builder.setContentText(downloadInfo.getStatusText());
                builder.setOngoing(true);

                notificationManager.notify(downloadInfo.getDownloadId(), builder.build());

                // Remembered after notifying so later buildTitle calls can find it; a repeated
                // start adds the model again, and buildTitle uses the first copy.
                publications.add(model);
            }
        }
    }
}
