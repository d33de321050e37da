package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Sends each value only to current subscribers. A subscriber arriving after termination gets only
 * the terminal event. The subscriber array is copy-on-write.
 */
public final class PublishSubject<T> extends Observable<T> implements Observer<T> {

    /**
     * Constructs a PublishSubject.
     * @param <T> the value type
     * @return the new PublishSubject
     */
	public static <T> PublishSubject<T> create() {
		return new PublishSubject<T>();
	}

	/** The array of currently subscribed observers. */
	public final AtomicReference<PublishInnerObserver<T>[]> subscribers;

	/** The error, write before terminating and read after checking subscribers. */
	public Throwable error;

	/** A single empty array to avoid allocation in terminated state. */
	@SuppressWarnings("rawtypes")
	public static final PublishInnerObserver[] TERMINATED = new PublishInnerObserver[0];

	/** A single empty array to avoid allocation in zero subscriber state. */
	@SuppressWarnings("rawtypes")
	public static final PublishInnerObserver[] EMPTY_SUBSCRIPTIONS = new PublishInnerObserver[0];
	/**
	 * Constructs a PublishSubject.
	 */
	@SuppressWarnings("unchecked")
	public PublishSubject() {
		subscribers = new AtomicReference<PublishInnerObserver<T>[]>(EMPTY_SUBSCRIPTIONS);
	}

	@Override
	public void onSubscribe(Disposable d) {
		// Once terminated, any further upstream subscription is disposed at once.
		if (subscribers.get() == TERMINATED) {
			d.dispose();
		}
	}

	@Override
	public void onNext(T t) {
		ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

		// Iterates a snapshot, so a subscriber added during the loop misses this value.
		for (PublishInnerObserver<T> s : subscribers.get()) {
			s.emitNext(t);
		}
	}

	@Override
	public void onComplete() {
		if (subscribers.get() == TERMINATED) {
			return;
		}
		// getAndSet hands the live array to only one caller. A concurrent second terminal call
		// gets the empty TERMINATED array and emits nothing.
		for (PublishInnerObserver<T> s : subscribers.getAndSet(TERMINATED)) {
			s.emitComplete();
		}
	}

	@Override
	public void onError(Throwable t) {
		ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
		if (subscribers.get() == TERMINATED) {
			RxJavaPlugins.onError(t);
			return;
		}
		// Set before the swap to TERMINATED, so a late subscriber that fails to add can read it. A
		// null value there means completion.
		error = t;

		for (PublishInnerObserver<T> s : subscribers.getAndSet(TERMINATED)) {
			s.emitError(t);
		}
	}

	@Override
	public void subscribeActual(Observer<? super T> t) {
		PublishInnerObserver<T> ps = new PublishInnerObserver<T>(t, this);
		// onSubscribe runs before the add, so the observer can dispose before any value arrives.
		t.onSubscribe(ps);

		if (addSubscriber(ps)) {
			// if cancellation happened while a successful add, the remove() didn't work
			// so we need to do it again
			if (ps.isDisposed()) {
				removeSubscriber(ps);
			}
		} else {
			Throwable ex = error;
			if (ex != null) {
				t.onError(ex);
			} else {
				t.onComplete();
			}
		}
	}

	/**
	 * Tries to add the given subscriber to the subscribers array atomically
	 * or returns false if the subject has terminated.
	 * @param ps the subscriber to add
	 * @return true if successful, false if the subject has terminated
	 */
	public boolean addSubscriber(PublishInnerObserver<T> ps) {
		for (;;) {
			PublishInnerObserver<T>[] a = subscribers.get();
			if (a == TERMINATED) {
				return false;
			}

			int n = a.length;
			@SuppressWarnings("unchecked")
			PublishInnerObserver<T>[] b = new PublishInnerObserver[n + 1];
			System.arraycopy(a, 0, b, 0, n);
			b[n] = ps;
			// If another thread changed the array, the copy is rebuilt from the new array and
			// retried.
			if (subscribers.compareAndSet(a, b)) {
				return true;
			}
		}
	}

	/**
	 * Atomically removes the given subscriber if it is subscribed to the subject.
	 * @param ps the subject to remove
	 */
	@SuppressWarnings("unchecked")
	public void removeSubscriber(PublishInnerObserver<T> ps) {
		for (;;) {

			PublishInnerObserver<T>[] a = subscribers.get();
			// The shared empty and terminated arrays have nothing to remove.
			if (a == TERMINATED || a == EMPTY_SUBSCRIPTIONS) {
				return;
			}

			int n = a.length;
			int j = -1;
			for (int i = 0; i < n; i++) {
				if (a[i] == ps) {
					j = i;
					break;
				}
			}

			if (j < 0) {
				return;
			}
			PublishInnerObserver<T>[] b;
			if (n == 1) {
				// Removing the last subscriber reuses the shared empty array instead of allocating
				// one.
				b = EMPTY_SUBSCRIPTIONS;
			} else {
				b = new PublishInnerObserver[n - 1];
				System.arraycopy(a, 0, b, 0, j);
				// For example, with n=4 and j=1, a[0] goes to b[0] and a[2..3] go to b[1..2].
				System.arraycopy(a, j + 1, b, j, n - j - 1);
			}
			if (subscribers.compareAndSet(a, b)) {
				return;
			}
		}
	}

	/**
	 * The inherited boolean is true once disposed.
	 */
	public static final class PublishInnerObserver<T> extends AtomicBoolean implements Disposable {
		private static final long serialVersionUID = 3562861878281475070L;
		public final Observer<? super T> actual;
		public final PublishSubject<T> parent;

		public PublishInnerObserver(Observer<? super T> actual, PublishSubject<T> parent) {
			this.actual = actual;
			this.parent = parent;
		}

		public boolean isDisposed() {
			return get();
		}

		@Override
		public void dispose() {
			// compareAndSet makes removal run once, even if dispose is called concurrently.
			if (compareAndSet(false, true)) {
				parent.removeSubscriber(this);
			}
		}

		public void emitNext(T value) {
			if (!get()) {
				actual.onNext(value);
			}
		}

		public void emitError(Throwable e) {
			// An error for a disposed observer is passed to RxJavaPlugins instead of being dropped.
			if (get()) {
				RxJavaPlugins.onError(e);
			} else {
				actual.onError(e);
			}
		}

		public void emitComplete() {
			if (!get()) {
				actual.onComplete();
			}
		}
	}
}
