/*
 * Turns each Observable notification into progress events by payload type: null marks
 * cancellation, Long[] sets total and calls onProgress, Long sets progress and calls onComplete,
 * and Exception records the error for onComplete. Other payload types are ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public abstract class ProgressObserver implements Observer {
    public long progress = 0;
    public Exception error = null;
    public boolean cancelled = false;
    public long total = 0;

    public abstract void onProgress(long progress, Exception error);
    public abstract void onComplete(long progress, Exception error);

    @Override
    public void update(Observable observable, Object data) {
        if(data == null) {
            cancelled = true;
            error = null;
        } else if(data instanceof Long[]) {
            // Reads only element 0, so an empty array throws.
            total = ((Long[]) data)[0];
            error = null;
            onProgress(total, null);
        } else if(data instanceof Long) {
            progress = (long) data;
            error = null;
            onComplete(progress, error);
        } else if(data instanceof Exception) {
            error = (Exception) data;
            onComplete(progress, error);
        }
    }
}
