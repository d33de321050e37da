package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Starts a notification popup once its image is in Picasso's cache, so the popup shows it at once.
 * A failed load starts the popup all the same.
 */
public class NotificationImageOpener {
    public final Context context;
    public final Intent intent;

    public NotificationImageOpener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void open(final String imageUrl) {
        // Picasso requests are made from the main thread; pushes arrive on a worker thread.
        new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(imageUrl).fetch(new Callback() {
            @Override
            public void onSuccess() {
                context.startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                DebugLog.error("NotificationImageOpener", "image not loaded: " + e.getMessage());
                context.startActivity(intent);
            }
        }));
    }
}
