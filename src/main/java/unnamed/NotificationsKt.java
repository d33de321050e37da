package unnamed;

public final class NotificationsKt {

    public static final void subscribeNotifications(CompositeDisposable compositeDisposable,
                                                    NotifyCallback<? super ResponseNotifyHelper, Unit> notifyResponse) {
        Intrinsics.checkNotNullParameter(compositeDisposable, "compositeDisposable");
        Intrinsics.checkNotNullParameter(notifyResponse, "notifyResponse");

        // The subscription is added to the disposable, so disposing it stops delivery. Only
        // ResponseNotifyHelper events arrive.
        compositeDisposable.add(EventBus.INSTANCE.subscribe(
                ResponseNotifyHelper.class, new SubscriptionOptions(),
                response -> deliverNotification(notifyResponse, response),
                throwable -> onNotifyError(throwable)));
    }

    public static final void deliverNotification(NotifyCallback onNotifyResponse, ResponseNotifyHelper response) {
        Intrinsics.checkNotNull(response);
        onNotifyResponse.invoke(response);
    }

    public static final void onNotifyError(Throwable throwable) {
        String message = throwable.getMessage();
        // A throwable with a null message fails this check instead of being logged.
        Intrinsics.checkNotNull(message);
        logMessage("Notify Error:", message);
    }

    public static final void logMessage(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public static final void postNotification(String TAG, Object response) {
        Intrinsics.checkNotNullParameter(TAG, "TAG");
        Intrinsics.checkNotNullParameter(response, "response");

        // The response is wrapped together with its tag before posting.
        EventBus.INSTANCE.post(new ResponseNotifyHelper(TAG, response));
    }

    public static final void requestGarbageCollection() {
        // These calls only request collection, and the runtime may ignore them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
