/*
 * Builds a SessionPresenter over a recording navigator, a recording deep linker, a real EventBus
 * and a Checkable that fixes whether a user is signed in. Each test broadcasts session actions on
 * the bus and checks which screens were pushed or replaced and which linker calls were made.
 * Constructing the presenter is enough to show its first screen, so calling presenter is also each
 * test's first step.
 */
package start

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.deeplink.DeepLinker
import app.factory.Screen
import app.factory.SessionPresenter
import app.navigation2.FragmentEntry
import app.navigation2.FragmentId
import app.navigation2.FragmentSpec
import app.navigation2.Navigator
import app.navigation2.ResultSubscription
import app.session2.Checkable
import com.ixnolor.android.core.platform.util.EventBus
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionPresenterTest {

    /** Keeps the ids of the screens put in place, in order. */
    private class RecordingNavigator : Navigator {
        /**
         * push and replace both append here, so the list cannot tell them apart; the other calls
         * are ignored, and listenForResult throws, so a presenter that called it would fail the
         * test.
         */
        val shown = mutableListOf<FragmentId>()
        /**
         * never() emits nothing and never completes, so no fragment result ever arrives.
         */
        override val results: Observable<WeakReference<Fragment>> = Observable.never()
        override fun attachTo(activity: FragmentActivity, containerId: Int) {}
        override fun replaceAll(vararg fragments: FragmentEntry, navOptions: Navigator.NavOptions) {}
        override fun push(fragment: FragmentEntry, options: Navigator.NavOptions) { shown += fragment.id }
        override fun pop(options: Navigator.NavOptions) {}
        override fun replace(fragment: FragmentEntry, options: Navigator.NavOptions) { shown += fragment.id }
        override fun clearStack() {}
        override fun setResult(key: String, value: Any) {}
        override fun listenForResult(key: String, listener: (Any) -> Unit): ResultSubscription = throw UnsupportedOperationException()
        override fun forward(spec: FragmentSpec, entry: FragmentEntry) {}
    }

    /**
     * Records, in order, which of open, handlePendingLink, clear and clearPending were called; the
     * other callbacks do nothing.
     */
    private class RecordingLinker : DeepLinker {
        val calls = mutableListOf<String>()
        override fun open(domain: String?, path: String?, skipLoginCheck: Boolean) { calls += "open" }
        override fun handlePendingLink() { calls += "handlePendingLink" }
        override fun clear() { calls += "clear" }
        override fun clearPending() { calls += "clearPending" }
        override fun resume() {}
        override fun onCancelled() {}
        override fun onLoginPopupClosed() {}
        override fun setLoginPopupOpen(open: Boolean) {}
    }

    private val navigator = RecordingNavigator()
    private val linker = RecordingLinker()
    private val eventBus = EventBus()

    /**
     * The Checkable answers isActive with the fixed flag, which decides whether the presenter
     * starts on MAIN_TABS (signed in) or LOGIN (signed out).
     */
    private fun presenter(signedIn: Boolean) =
        SessionPresenter(navigator, eventBus, linker, object : Checkable { override fun isActive() = signedIn })

    @Test
    fun signedInTheStartIsTheMainTabs() {
        presenter(signedIn = true)

        assertEquals(listOf<FragmentId>(Screen.MAIN_TABS), navigator.shown)
    }

    @Test
    fun signingOutDropsThePendingLinkAndGoesBackToLogin() {
        presenter(signedIn = true)

        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_OUT")

        assertEquals(listOf<FragmentId>(Screen.MAIN_TABS, Screen.LOGIN), navigator.shown)
        // Only clearPending is recorded: the sign-out calls neither clear nor open.
        assertEquals(listOf("clearPending"), linker.calls)
    }

    @Test
    fun aTooOldClientStaysOnItsScreenWhateverTheSessionDoes() {
        presenter(signedIn = false)

        // After CLIENT_TOO_OLD the sign-out that follows adds no LOGIN entry, so the list ends at
        // CLIENT_TOO_OLD.
        eventBus.broadcast("com.epignosishq.action.CLIENT_TOO_OLD")
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_OUT")

        assertEquals(listOf<FragmentId>(Screen.LOGIN, Screen.CLIENT_TOO_OLD), navigator.shown)
    }

    @Test
    fun repeatedTermsEventsPushOneTermsScreenAfterASecond() {
        presenter(signedIn = true)

        eventBus.broadcast("com.epignosishq.action.USER_SESSION.TERMS")
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.TERMS")
        // Nothing is shown right away, because the terms screen waits on the main looper.
        assertEquals(listOf<FragmentId>(Screen.MAIN_TABS), navigator.shown)
        // Advancing the paused main looper by one second runs the delayed work, and the two
        // broadcasts give a single TERMS entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(listOf<FragmentId>(Screen.MAIN_TABS, Screen.TERMS), navigator.shown)
    }

    @Test
    fun aSignInOpensThePendingLink() {
        presenter(signedIn = false)

        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_IN_SUCCESS")

        // A successful sign-in calls handlePendingLink and nothing else on the linker.
        assertEquals(listOf("handlePendingLink"), linker.calls)
    }
}
