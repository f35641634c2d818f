/*
 * Test doubles for the login screen's collaborators: a navigator that records calls in public
 * lists for the tests to assert on, a deep linker that does nothing, and a reflection-based double
 * that sends every call of an interface to one lambda. The navigator's results never emit, and its
 * result subscriptions are empty objects.
 */
package app.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.deeplink.DeepLinker
import app.navigation2.FragmentEntry
import app.navigation2.FragmentSpec
import app.navigation2.Navigator
import app.navigation2.ResultSubscription
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * Records what a screen asks of the navigator: the screens pushed or put in place, the results set
 * and the pops.
 */
class RecordingNavigator : Navigator {
    val pushed = mutableListOf<FragmentEntry>()
    val replaced = mutableListOf<FragmentEntry>()
    val setResults = mutableListOf<Pair<String, Any>>()
    var pops = 0

    /**
     * never() emits nothing and never completes, so a screen listening for results just waits.
     */
    override val results: Observable<WeakReference<Fragment>> get() = Observable.never()
    override fun attachTo(activity: FragmentActivity, containerId: Int) = Unit
    override fun replaceAll(vararg fragments: FragmentEntry, navOptions: Navigator.NavOptions) = Unit
    override fun push(fragment: FragmentEntry, options: Navigator.NavOptions) { pushed += fragment }
    override fun pop(options: Navigator.NavOptions) { pops++ }
    override fun replace(fragment: FragmentEntry, options: Navigator.NavOptions) { replaced += fragment }
    override fun clearStack() = Unit
    override fun setResult(key: String, value: Any) { setResults += key to value }
    override fun listenForResult(key: String, listener: (Any) -> Unit) = object : ResultSubscription {}
    override fun forward(spec: FragmentSpec, entry: FragmentEntry) = Unit
}

/**
 * A deep linker with no link pending.
 */
object NoDeepLinks : DeepLinker {
    override fun open(domain: String?, path: String?, skipLoginCheck: Boolean) = Unit
    override fun handlePendingLink() = Unit
    override fun clear() = Unit
    override fun clearPending() = Unit
    override fun resume() = Unit
    override fun onCancelled() = Unit
    override fun onLoginPopupClosed() = Unit
    override fun setLoginPopupOpen(open: Boolean) = Unit
}

/**
 * A double of [T] whose calls [answer] takes by method name and arguments; for interfaces whose
 * other members the test does not reach.
 */
inline fun <reified T : Any> double(crossinline answer: (String, List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        answer(method.name, args?.toList().orEmpty())
    } as T
