/*
 * Completion callback for the in-app review flow that only logs a debug line, whatever the task's
 * outcome.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RatingCompleteListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        DebugLogger.logFormatted("Complete in app rating");
    }
}
