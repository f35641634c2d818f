/*
 * Binds a SwipeRefreshController to one-shot streams of refresh parameters, item count, a boolean
 * flag and an optional error. It then idles the main looper so the posted updates reach the views.
 * The visible state is read from the alpha of the empty and error views and from the refresh
 * layout's isRefreshing.
 */
package app.media

import android.os.Looper
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.rx.ObservableStream
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.nullable.OptionalResult

@RunWith(RobolectricTestRunner::class)
class SwipeRefreshControllerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(context)
    private val empty = EmptyOrErrorView.create(container, labelText = "No courses")
    private val error = EmptyOrErrorView.create(container, labelText = "Not loaded")
    private val refresh = SwipeRefreshLayout(context)
    /**
     * JUnit makes a new instance for each test, so every test gets fresh views and a fresh
     * controller.
     */
    private val controller = SwipeRefreshController(empty, error, refresh, "Retry", CompositeDisposable())

    private fun show(count: Int, throwable: Throwable?) {
        controller.bindRefreshState(
            ObservableStream.just(SwipeRefreshController.DefaultRefreshParams(reload = true, triggeredByUser = false)),
            ObservableStream.just(count),
            ObservableStream.just(false),
            ObservableStream.just(OptionalResult(throwable))
        )
        // The controller's updates are posted to the main looper; the views change only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noItemsAndNoErrorShowTheEmptyView() {
        show(0, null)

        assertEquals(1f, empty.alpha)
        assertEquals(0f, error.alpha)
        assertEquals(false, refresh.isRefreshing)
    }

    @Test
    fun anErrorWithNoItemsShowsTheErrorViewWithItsRetry() {
        show(0, IllegalStateException("offline"))

        assertEquals(0f, empty.alpha)
        assertEquals(1f, error.alpha)
        // The button title is the retry label passed to the controller's constructor.
        assertEquals("Retry", error.buttonTitle)
    }
}
