package unnamed;

public final class Forwarder<E> implements SegmentWaiter {
    public SuspendedContinuation<ReceiveResult<? extends E>> delegate;

    @Override
    public void onCancellation(CancellableSegment<?> cancellable, int index) {
        // delegate must be set before any cancellation arrives. The segment and index are passed
        // through unchanged.
        delegate.invokeOnCancellation(cancellable, index);
    }
}
