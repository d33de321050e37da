/*
 * run calls doWork and passes any Exception it throws to the optional TaskCompletionSource as a
 * failure; with no source the exception is dropped. Success is never set here, so doWork must
 * complete the source itself.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
	@Nullable
	public final TaskCompletionSource completionSource;

	public TaskRunnable() {
		this.completionSource = null;
	}

	public TaskRunnable(@Nullable TaskCompletionSource completionSource) {
		this.completionSource = completionSource;
	}

	@Nullable
	public final TaskCompletionSource getCompletionSource() {
		return completionSource;
	}
	/**
	 * To be supplanted with business logic
	 */
	public abstract void doWork();

	public final void failTask(Exception error) {
		if (completionSource != null) {
			completionSource.trySetException(error);
		}
	}

	@Override
	public final void run() {
		try {
			doWork();
		}
		catch (Exception e) {
			failTask(e);
		}
	}
}
