package app.navigation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.p_2
import java.lang.ref.WeakReference
import stream.Flow2

/**
 * Fragment navigation that attaches to a fragment manager and a container id.
 */
interface Navigator {

    /**
     * None, Default, or a target Screen given by FragmentId.
     */
    sealed class NavOptions {
        object None : NavOptions()
        object Default : NavOptions()
        data class Screen(val id: FragmentId) : NavOptions()
    }

    /**
     * Holds fragments weakly so the stream does not keep them alive.
     */
    val results: Flow2<WeakReference<Fragment>>

    fun attachTo(fragmentManager: p_2, containerId: Int)

    fun replaceAll(fragments: Array<FragmentEntry>, options: NavOptions)

    fun push(fragment: FragmentEntry, options: NavOptions = NavOptions.None)

    fun pop(options: NavOptions = NavOptions.None)

    fun replace(fragment: FragmentEntry, options: NavOptions)

    fun clearStack()

    fun setResult(key: String, value: Any?)

    /**
     * Returns a ResultSubscription tied to this key's listener.
     */
    fun listenForResult(key: String, listener: (Any?) -> Unit): ResultSubscription

    fun forward(spec: FragmentSpec, entry: FragmentEntry)
}
