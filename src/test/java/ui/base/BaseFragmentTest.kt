/*
 * Adds a minimal BaseFragment subclass to an activity, then detaches and reattaches it. The test
 * checks that a subscription tied with autoCleared ends along with the view that existed when it
 * was tied. It also checks that argumentsInitializer and pendingAction run only once, even though
 * the view is built again.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    class Screen : BaseFragment(0) {
        /**
         * Returning a plain FrameLayout gives the fragment a view without inflating a layout.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @Test
    fun subscriptionsEndWithTheViewAndSetActionsRunOnce() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val screen = Screen()
        var initialized = 0
        var actions = 0
        screen.argumentsInitializer = { initialized++ }
        screen.pendingAction = { actions++ }
        fragments.commitNow { add(android.R.id.content, screen) }
        val first = PublishSubject.create<Unit>().subscribe()
        with(screen) { first.autoCleared() }

        // Detaching destroys the fragment's view and attaching creates a new one, so first belongs
        // to the old view and second to the new one.
        fragments.commitNow { detach(screen) }
        fragments.commitNow { attach(screen) }
        val second = PublishSubject.create<Unit>().subscribe()
        with(screen) { second.autoCleared() }

        assertTrue(first.isDisposed)
        assertFalse(second.isDisposed)
        assertEquals(1, initialized)
        assertEquals(1, actions)
    }
}
