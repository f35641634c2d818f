/*
 * Thin wrappers that let the files tab call factory.create, SwipeRefreshController and
 * bindRefreshState under its own parameter names. The work itself happens in
 * EmptyOrErrorView.create and in the controller. The factory property returns the FilesTabViews
 * object whatever the receiver is. accept forwards a value to a PublishSubject's onNext, so only
 * the subscribers present at that moment receive it; later subscribers do not.
 */
package search.results

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.media.QuestionViewState
import app.media.SwipeRefreshController
import app.rx.ObservableStream
import io.reactivex.rxjava3.disposables.CompositeDisposable
import koin.android.AndroidInstanceResolver
import util.nullable.OptionalResult

/**
 * The empty and error views and the refresh controller of the files tab, under the names the tab
 * creates and binds them by; [type] 3 is the empty view and 2 the error view.
 */
internal val EmptyOrErrorView.Factory.factory get() = FilesTabViews

/**
 * A stateless object, so every use of the factory property shares it.
 */
internal object FilesTabViews {
    fun create(rootView: ViewGroup, drawable: Int, subtitleTop: String, type: Int): EmptyOrErrorView =
        EmptyOrErrorView.create(rootView, imageResId = drawable, labelText = subtitleTop)
}

internal fun SwipeRefreshController(
    emptyView: EmptyOrErrorView,
    errorView: EmptyOrErrorView,
    swipeRefreshLayout: SwipeRefreshLayout,
    retryString: String,
    disposables: CompositeDisposable
) = SwipeRefreshController(emptyView, errorView, swipeRefreshLayout, retryString, disposables)

/**
 * Passes the four streams on in the same order: the view state, the data, the loading flag and the
 * optional error.
 */
internal fun SwipeRefreshController.bindRefreshState(
    refreshState: ObservableStream<AndroidInstanceResolver, QuestionViewState>,
    data: ObservableStream<AndroidInstanceResolver, Int>,
    loadingState: ObservableStream<AndroidInstanceResolver, Boolean>,
    error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>
) = bindRefreshState(refreshState, data, loadingState, error)

/**
 * Passes a search request on to the search screen's stream of requests.
 */
internal fun <T : Any> io.reactivex.rxjava3.subjects.PublishSubject<T>.accept(value: T) = onNext(value)
