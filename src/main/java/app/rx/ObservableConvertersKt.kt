package app.rx

import download.DownloadItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import org.koin.core.component.KoinComponent

/**
 * The flag is read from the lazily resolved DownloadItem while the stream is being built. The
 * choice is fixed at that point, not at subscription time.
 */
fun <Element : Any> Observable<Element>.toSharedLazy()
        : ObservableStream<AndroidInstanceResolver, Element> {
    val component = object : KoinComponent {
        val lazyKoinService: Lazy<DownloadItem> = lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = KoinLazyInitializer(this, null, null)
        )
    }
    // When the flag is off, errors are dropped instead of reaching subscribers
    val isErrorPropagationEnabled = component.lazyKoinService.value.isErrorPropagationEnabled()

    // The flag alone picks between plain sharing and the error-ignoring path. Both results use the
    // AndroidInstanceResolver strategy.
    return if (isErrorPropagationEnabled) {
        ObservableStream(observeOn(AndroidSchedulers.mainThread()), AndroidInstanceResolver)
    } else {
        this.toSharedIgnoringErrors()
    }
}

/**
 * errorHandler receives the throwable, and the stream completes instead of failing.
 */
fun <Element : Any> Flowable<Element>.toSharedWithErrorHandler(
    errorHandler: (Throwable) -> Unit
)
        : ObservableStream<AndroidInstanceResolver, Element> {
    val observed = this.observeOn(AndroidSchedulers.mainThread())
    return ObservableStream(
        source = observed.materialize()
            .filter(FunctionPredicate(errorHandler))
            .dematerialize { notification: Notification<Element> -> notification },
        sharingStrategy = AndroidInstanceResolver
    )
}

/**
 * An error completes the stream instead of failing it. The default handler does nothing with the
 * throwable it receives.
 */
fun <Element : Any> Observable<Element>.toSharedIgnoringErrors(
    errorHandler: (Throwable) -> Unit = IgnoreErrorHandler
) : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream(
        source = this.observeOn(AndroidSchedulers.mainThread()).materialize()
            .filter(FunctionPredicate(errorHandler))
            .dematerialize { notification: Notification<Element> -> notification },
        sharingStrategy = AndroidInstanceResolver
    )
}

/**
 * errorHandler turns a throwable into a replacement ObservableStream, which the stream goes on
 * with.
 */
fun <Element : Any> Observable<Element>.toSharedWithFallback(
    errorHandler: (Throwable) -> ObservableStream<AndroidInstanceResolver, Element>
)
        : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream(
        source = this.observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { errorHandler(it).asObservable() },
        sharingStrategy = AndroidInstanceResolver
    )
}

/**
 * An error is replaced by element, after which the stream completes.
 */
fun <Element : Any> Observable<Element>.startWithElement(element: Element)
        : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream (
        source = this.observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(element),
        sharingStrategy = AndroidInstanceResolver
    )
}
