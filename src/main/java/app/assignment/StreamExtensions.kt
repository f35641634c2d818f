package app.assignment

import app.rx.ObservableStream
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver

/**
 * [this] as a stream of the one value, for the reply steps that go on at once.
 */
internal fun <T : Any> T.just(): Observable<T> = Observable.just(this)

/**
 * The stream shared as the page's other streams are.
 */
internal fun <T : Any> Observable<T>.stream(): ObservableStream<AndroidInstanceResolver, T> =
    ObservableStream(this, AndroidInstanceResolver)
