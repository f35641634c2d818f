/*
 * Drives a primary view, an error view and a pull-to-refresh spinner from four combined streams,
 * and exposes one stream of refresh requests. bindRefreshState must be called to start the view
 * updates, and its subscription lives in the supplied CompositeDisposable. The latest state sets
 * currentPage, and visibilityByPage remembers per page whether the primary view was last shown.
 * refreshState merges pull gestures with taps on the error view's retry button.
 */
package app.media

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import util.nullable.OptionalResult
import koin.android.AndroidInstanceResolver
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

class SwipeRefreshController(
    private val primaryView: EmptyOrErrorView? = null,
    private val errorView: EmptyOrErrorView? = null,
    private val refreshLayout: SwipeRefreshLayout? = null,
    private val defaultRetryLiteral: String,
    private val disposable: CompositeDisposable,
) : KoinComponent {

    /**
     * Invoked on every combined emission before the views change, with the latest state, item
     * count, loading flag and error.
     */
    var onRefresh: ((QuestionViewState, Int, Boolean, Throwable?) -> Unit)? = null
    /**
     * One-shot flag: when true, the next emission treats the item count as 0, and the flag is then
     * reset to false.
     */
    var suppressRetry = false
    internal val retrySubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Keyed by the state's priority, used as the page number; page 1 starts as not shown.
     */
    private val visibilityByPage = mutableMapOf(
        INITIAL_PAGE to false,
    )
    private var currentPage = 1

    init {
        // Taps on the error button are pushed into retrySubject, so they surface through
        // refreshState.
        errorView?.buttonTitle = defaultRetryLiteral
        errorView?.buttonAction = { retrySubject.onNext(Unit) }
    }

    fun bindRefreshState(
        state: ObservableStream<AndroidInstanceResolver, QuestionViewState>,
        progress: ObservableStream<AndroidInstanceResolver, Int>,
        hasNext: ObservableStream<AndroidInstanceResolver, Boolean>? = null,
        error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>? = null,
    ) {
        // combineLatest waits until every source has emitted once, so an absent stream is replaced
        // by one that emits a single value.
        val hasNextStream = hasNext ?: ObservableStream.just(false)
        val errorStream = error ?: ObservableStream.just(OptionalResult<Throwable?>(null))
        val weakRef = WeakReference(this)
        // currentPage is updated before the combiner runs, so visibilityByPage is read and written
        // under the new page.
        val refreshState = state
            .doOnNext { params -> currentPage = params.priority }
        // The leading empty value lets the combination fire before any error arrives.
        val errorState = errorStream.startWithItem(OptionalResult<Throwable?>(null))

        // replay(1).refCount() with a single subscribe keeps one live subscription; disposing the
        // CompositeDisposable stops all view updates.
        Flowable.combineLatest(
            refreshState.source,
            progress.source,
            hasNextStream.source,
            errorState.source,
        ) { refreshParams: QuestionViewState,
            itemCount: Int,
            isLoading: Boolean,
            errorParam: OptionalResult<Throwable?>,
            ->
            weakRef.get()?.apply {
                onRefresh?.invoke(refreshParams, itemCount, isLoading, errorParam.value)

                val count = if (this@SwipeRefreshController.suppressRetry) 0 else itemCount
                val throwable = errorParam.value
                // The spinner shows only while loading, and only for a user-triggered refresh or
                // when there are no items. For example, isLoading true, triggeredByUser false and
                // count 5 give false.
                val refreshing = isLoading && (refreshParams.triggeredByUser || count == 0)
                // While loading, the primary view stays only if it was already shown for this page.
                val showPrimary = count == 0 && (!isLoading || visibilityByPage[currentPage] == true)
                // The error view wins only when there are no items and the spinner is hidden.
                val hasError = throwable != null && count == 0 && !refreshing

                // Both views are hidden and the page's flag is cleared first, so at most one view
                // ends up visible. For example, count 0 with no loading and no error shows the
                // primary view and sets the flag to true; a later loading emission on that page
                // keeps it shown.
                primaryView?.alpha = 0f
                errorView?.alpha = 0f
                visibilityByPage[currentPage] = false

                if (hasError) {
                    errorView?.alpha = 1f
                } else if (showPrimary) {
                    primaryView?.alpha = 1f
                    visibilityByPage[currentPage] = true
                }

                refreshLayout?.isRefreshing = refreshing
                // The flag is cleared after one use.
                suppressRetry = false
            }
            Unit
        }
            .replay(1)
            .refCount()
            .subscribe()
            .addTo(disposable)
    }

    /**
     * Built once, on first access. Without a refresh layout, ObservableStream.just(Unit) is merged
     * in place of gesture events.
     */
    val refreshState: ObservableStream<AndroidInstanceResolver, Unit> by lazy {
        ObservableStream.mergeOptional(
            refreshLayout?.refreshes()?.toSharedLazy() ?: ObservableStream.just(Unit),
            retrySubject.toSharedLazy()
        )
    }

    /**
     * Only the spinner is affected; the next combined emission sets it again from its own rule.
     */
    fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    data class DefaultRefreshParams(
        var reload: Boolean,
        override var triggeredByUser: Boolean,
    ) : QuestionViewState(reload, triggeredByUser)

    private companion object {
        const val INITIAL_PAGE = 1
    }
}
