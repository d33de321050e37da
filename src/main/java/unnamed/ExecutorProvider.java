package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The executor the app's background tasks run on: AsyncTask's shared thread pool, so tasks run
 * side by side instead of one after another.
 */
public class ExecutorProvider {

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
