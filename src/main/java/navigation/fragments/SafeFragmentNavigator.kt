package navigation.fragments

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * A Cicerone AppNavigator whose command failures are swallowed instead of thrown.
 */
class SafeFragmentNavigator(
    activity: FragmentActivity,
    containerId: Int,
    fragmentManager: FragmentManager = activity.supportFragmentManager,
    fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : AppNavigator(activity, containerId, fragmentManager, fragmentFactory) {

    /**
     * The manager the commands run in, readable by the routers (AppNavigator keeps its own
     * protected).
     */
    val manager: FragmentManager get() = fragmentManager

    /**
     * Any Throwable, including fragment state errors, is dropped, so a failing command leaves
     * navigation unchanged with no signal.
     */
    override fun applyCommands(commands: Array<out Command>) {
        // Navigation failures are ignored.
        try { super.applyCommands(commands) } catch (e: Throwable) { }
    }

    /**
     * A failed commit leaves the screen unshown silently.
     */
    override fun commitNewFragmentScreen(screen: FragmentScreen, addToBackStack: Boolean) {
        // Navigation failures are ignored.
        try { super.commitNewFragmentScreen(screen, addToBackStack) } catch (e: Throwable) { }
    }
}
