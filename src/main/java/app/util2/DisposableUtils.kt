/*
 * Helpers for reactive streams that dispose handles and move subscription to the I/O scheduler,
 * with results observed on the main thread.
 */
package app.util2

import app.scheduler.AndroidSchedulers
import disposable.Disposable
import reactive.DisplayStatus
import reactive.NotificationHelper
import reactive.Observable
import scheduler.holder.Schedulers

/**
 * Skips null and already-disposed handles, so repeated calls dispose only once.
 */
fun disposeQuietly(d: Disposable?) {
    if (d != null && !d.isDisposed) {
        d.dispose()
    }
}

fun <T> applySchedulerTransformer(): NotificationHelper<T, T> {
    return NotificationHelper { applySchedulers(it) }
}

fun <T> applySchedulers(it: Observable<T>): DisplayStatus<T> {
    return it.subscribeOn(Schedulers.getIoScheduler())
        .observeOn(AndroidSchedulers.mainThread())
}
