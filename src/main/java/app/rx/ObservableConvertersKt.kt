package app.rx

import download.DownloadItem
import filter.NotificationErrorFilter
import mapping.DematerializeMapper
import mapping.FunctionAdapter
import mapping.ObservableDematerializeMapper
import mapping.ValueAdapter
import koin.android.AndroidInstanceResolver

/**
 * The flag is read from the lazily resolved DownloadItem while the stream is being built. The
 * choice is fixed at that point, not at subscription time.
 */
fun <Element : Any> sl.j_2<Element>.toSharedLazy()
        : ObservableStream<AndroidInstanceResolver, Element> {
    val component = object : ir.a_2 {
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
        ObservableStream(r(rl.b_2.a()), AndroidInstanceResolver)
    } else {
        this.toSharedIgnoringErrors()
    }
}

/**
 * errorHandler receives throwables through NotificationErrorFilter before DematerializeMapper is
 * applied to the filtered stream.
 */
fun <Element : Any> sl.d_2<Element>.toSharedWithErrorHandler(
    errorHandler: (Throwable) -> Unit
)
        : ObservableStream<AndroidInstanceResolver, Element> {
    val observed = this.j(rl.b_2.a())
    return ObservableStream(
        source = cm.r_2(
            cm.j_2(cm.s_2(observed), NotificationErrorFilter(errorHandler, 1)),
            DematerializeMapper.INSTANCE
        ),
        sharingStrategy = AndroidInstanceResolver
    )
}

/**
 * The default handler does nothing with the throwable it receives.
 */
fun <Element : Any> sl.j_2<Element>.toSharedIgnoringErrors(
    errorHandler: (Throwable) -> Unit = IgnoreErrorHandler
) : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream(
        source = dm.y_2(
            dm.n_2(dm.z_2(this.r(rl.b_2.a())), CallbackAdapter(errorHandler)),
            ObservableDematerializeMapper.INSTANCE
        ),
        sharingStrategy = AndroidInstanceResolver
    )
}

/**
 * errorHandler turns a throwable into a replacement ObservableStream and is passed to dm.d0_2
 * through FunctionAdapter.
 */
fun <Element : Any> sl.j_2<Element>.toSharedWithFallback(
    errorHandler: (Throwable) -> ObservableStream<AndroidInstanceResolver, Element>
)
        : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream(
        source = dm.d0_2(this.r(rl.b_2.a()), FunctionAdapter(errorHandler, 11)),
        sharingStrategy = AndroidInstanceResolver
    )
}

fun <Element : Any> sl.j_2<Element>.startWithElement(element: Element)
        : ObservableStream<AndroidInstanceResolver, Element> {
    return ObservableStream (
        source = this.r(rl.b_2.a())
            .u(ValueAdapter(element, 12)),
        sharingStrategy = AndroidInstanceResolver
    )
}
