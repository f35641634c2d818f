/*
 * Declares fragment navigation that is bound to an activity and container with attachTo. Once
 * bound, entries are pushed, popped, replaced or cleared as a stack, each call taking NavOptions.
 * Results travel through two channels: a key-based set and listen pair that returns a
 * subscription, and an observable of weakly referenced fragments.
 */
package app.navigation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference

/**
 * Fragment navigation that attaches to an activity and a container id.
 */
interface Navigator {

    sealed class NavOptions {
        object None : NavOptions()
        object Default : NavOptions()
        data class Screen(val screenId: FragmentId) : NavOptions()
    }

    val results: Observable<WeakReference<Fragment>>

    fun attachTo(activity: FragmentActivity, containerId: Int)

    fun replaceAll(vararg fragments: FragmentEntry, navOptions: NavOptions)

    fun push(fragment: FragmentEntry, options: NavOptions = NavOptions.None)

    fun pop(options: NavOptions = NavOptions.None)

    fun replace(fragment: FragmentEntry, options: NavOptions)

    fun clearStack()

    fun setResult(key: String, value: Any)

    fun listenForResult(key: String, listener: (Any) -> Unit): ResultSubscription

    fun forward(spec: FragmentSpec, entry: FragmentEntry)
}
