package unnamed;

import com.zalvivio.zip4j.exception.ZipException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Base class for a zip task that reports to a {@link ProgressTracker} and runs
 * either on the calling thread or on an executor.
 *
 * {@link #start(Object)} resets the tracker, sets the task mode and then calls
 * {@link #run(Object, ProgressTracker)}. Concrete classes implement
 * {@link #computeSize(Object)} and {@link #doWork(Object, ProgressTracker)}.
 *
 * When the task runs on the executor, the size returned by {@link #computeSize(Object)}
 * is set as the total work of the tracker.
 *
 * Implementing classes should call {@link #checkCancelled()} at suitable places
 * to stop when a cancel was requested.
 *
 * @param <T> parameters passed to the implementing task
 */
public abstract class ZipTask<T> {

    public ProgressTracker progress;
    public boolean runInThread;
    public ExecutorService executor;

    public ZipTask(Settings2 settings) {
        this.progress = Settings2.getProgress(settings);
        this.runInThread = Settings2.isRunInBackground(settings);
        this.executor = Settings2.getExecutor(settings);
    }

    public abstract void doWork(T o, ProgressTracker tracker) throws IOException;
    public abstract long computeSize(T o) throws ZipException;
    public abstract ProgressTracker.TaskMode getMode();

    /**
     * Resets the tracker, marks it BUSY and sets the mode before any work starts, so a reused
     * tracker carries no counts from an earlier task. In background mode the size is computed on
     * the calling thread, and a ZipException from computeSize reaches the caller before anything
     * is handed to the executor.
     */
    public void start(T o) throws ZipException {
        this.progress.reset();
        this.progress.setState(ProgressTracker.TaskState.BUSY);
        this.progress.setTaskMode(this.getMode());
        if (this.runInThread) {
            long result = this.computeSize(o);
            this.progress.setTotalWork(result);
            this.executor.execute(() -> {
                try {
                    ZipTask.this.run(o, ZipTask.this.progress);
                } catch (ZipException e) {}
                finally {
                    // The executor is shut down after this single task, so the same executor
                    // cannot run a later start.
                    ZipTask.this.executor.shutdown();
                }
            });
        } else {
            this.run(o, this.progress);
        }
    }

    /**
     * complete is reached only when doWork returns normally. Any failure is reported through fail
     * and rethrown, with non-ZipException causes wrapped in a ZipException.
     */
    public final void run(T o, ProgressTracker zipProgressTracker) throws ZipException {
        try {
            this.doWork(o, zipProgressTracker);
            zipProgressTracker.complete();
        } catch (ZipException e) {
            zipProgressTracker.fail(e);
            throw e;
        } catch (Exception e) {
            zipProgressTracker.fail(e);
            throw new ZipException(e);
        }
    }

    /**
     * Sets CANCELLED and READY before throwing. The exception then passes through run, which also
     * reports it through fail.
     */
    public void checkCancelled() throws ZipException {
        if (this.progress.isCancelRequested()) {
            this.progress.setResult(ProgressTracker.Result.CANCELLED);
            this.progress.setState(ProgressTracker.TaskState.READY);
            throw new ZipException("Task cancelled", ZipException.a.TASK_CANCELLED_EXCEPTION);
        }
    }

    /**
     * Holds the executor, background flag and tracker that the ZipTask constructor copies into its
     * fields.
     */
    public static class Settings2 {
        public ExecutorService executor;
        public boolean runInBackground;
        public ProgressTracker progress;

        public Settings2(ExecutorService executor, boolean runInBackground, ProgressTracker zipProgressTracker) {
            this.executor = executor;
            this.runInBackground = runInBackground;
            this.progress = zipProgressTracker;
        }

        public static ProgressTracker getProgress(Settings2 settings) {
            return settings.progress;
        }

        public static boolean isRunInBackground(Settings2 settings) {
            return settings.runInBackground;
        }

        public static ExecutorService getExecutor(Settings2 settings) {
            return settings.executor;
        }

    }
}
