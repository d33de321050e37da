package unnamed

import kotlinx.coroutines.Job

/** The running request a view model started; cancelling it drops the answer. */
typealias Payload = Job
