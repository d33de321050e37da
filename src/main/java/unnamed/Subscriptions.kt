package unnamed

import io.reactivex.disposables.CompositeDisposable

/** Holds the notification subscriptions of one screen; dispose() ends them all. */
typealias Subscriptions = CompositeDisposable
