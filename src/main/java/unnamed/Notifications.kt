package unnamed

import io.reactivex.disposables.CompositeDisposable

fun subscribeNotifications(
    compositeDisposable: CompositeDisposable,
    notifyResponse: (ResponseNotifyHelper) -> Unit
) {
    // The subscription is added to the disposable, so disposing it stops delivery. Only
    // ResponseNotifyHelper events arrive.
    compositeDisposable.add(
        EventBus.INSTANCE.subscribe(
            ResponseNotifyHelper::class.java, SubscriberConfig(),
            { response -> deliverNotification(notifyResponse, response as ResponseNotifyHelper) },
            { throwable -> onNotifyError(throwable as Throwable) })
    )
}

fun deliverNotification(onNotifyResponse: (ResponseNotifyHelper) -> Unit, response: ResponseNotifyHelper) {
    onNotifyResponse(response)
}

fun onNotifyError(throwable: Throwable) {
    // A throwable with a null message is logged by its string form.
    logMessage("Notify Error:", throwable.message ?: throwable.toString())
}

fun logMessage(tag: String, message: String) {
}

fun postNotification(TAG: String, response: Any) {
    // The response is wrapped together with its tag before posting.
    EventBus.INSTANCE.post(ResponseNotifyHelper(TAG, response))
}

fun requestGarbageCollection() {
    // These calls only request collection, and the runtime may ignore them.
    System.runFinalization()
    Runtime.getRuntime().gc()
    System.gc()
}
