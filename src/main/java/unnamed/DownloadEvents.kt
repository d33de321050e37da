package unnamed

import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable

/**
 * The DRM download events that DownloadServicesBook posts, as DownloadEvents on RxBus: the screens
 * that wait for a download's success or failure get them too. Subscribers get them on the main
 * thread until their registry is disposed; an event posted before subscribing is not replayed.
 */
object DownloadEvents {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posts an event of a DownloadStatus type with its payload model. It is posted from the main
     * thread, so events from the download thread reach RxBus in order and one at a time.
     */
    @JvmStatic
    fun post(type: String, data: Any) {
        mainHandler.post { RxBus.instance.post(DownloadEvent(type, data)) }
    }

    @JvmStatic
    fun subscribe(registry: CompositeDisposable, onEvent: (DownloadEvent) -> Unit) {
        registry.add(RxBus.subscribe(SubscriberConfig()) { event ->
            onEvent(event)
        })
    }
}
