package unnamed

import io.reactivex.disposables.CompositeDisposable

/** Holds the DownloadEvents subscriptions of one screen; dispose() ends them all. */
typealias EventSubscriptions = CompositeDisposable
