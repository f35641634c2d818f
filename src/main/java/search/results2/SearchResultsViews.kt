/*
 * The units tab's counterpart of the files-tab wrappers. The factory property returns
 * UnitsTabViews, whose create forwards the container, the image and the label to
 * EmptyOrErrorView.create. A SwipeRefreshController function takes the controller's five arguments
 * under this tab's names.
 */
package search.results2

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The empty and error views and the refresh controller of the units tab, under the names the tab
 * creates them by; [type] 3 is the empty view and 2 the error view.
 */
internal val EmptyOrErrorView.Factory.factory get() = UnitsTabViews

internal object UnitsTabViews {
    fun create(container: ViewGroup, drawableRes: Int, text: String, type: Int): EmptyOrErrorView =
        EmptyOrErrorView.create(container, imageResId = drawableRes, labelText = text)
}

/**
 * The arguments pass through in order, so the empty view always comes before the error view.
 */
internal fun SwipeRefreshController(
    emptyContainer: EmptyOrErrorView,
    errorContainer: EmptyOrErrorView,
    swipeRefreshLayout: SwipeRefreshLayout,
    tapToRetryStringResource: String,
    fragmentDisposables: CompositeDisposable
) = SwipeRefreshController(emptyContainer, errorContainer, swipeRefreshLayout, tapToRetryStringResource, fragmentDisposables)
