/*
 * Implements Navigator by resolving a NavOptions to a Router node and sending Cicerone commands
 * through that node's router. The resolved node is the top router, the activity root router, or a
 * router found by screen id. attachTo must run first: it records the activity, creates or reuses a
 * root Router keyed by the activity class, registers the shared fragment lifecycle callbacks,
 * activates the root on the container and attaches fragments already present. push and replace
 * create the child Router node before sending their command, while forward adds a child under a
 * named parent with a callback that marks it active, seeds its container and publishes the top
 * fragment on the results stream. pop chooses between exiting inside the current container,
 * switching a retaining parent back to its first child, climbing out of nested containers, or
 * sending the task to the background at the root.
 */
package navigation.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.navigation2.FragmentId
import app.navigation2.FragmentEntry
import app.navigation2.FragmentSpec
import app.navigation2.Navigator
import app.navigation2.Navigator.NavOptions
import app.navigation2.ResultSubscription
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.ResultListenerHandler
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import mapping.toScreen

/**
 * Routes Navigator calls onto a tree of Router containers, each driving a Cicerone router over
 * its fragment container.
 */
class ScreenNavigator : Navigator {
    /**
     * Maps the attached activity to its root Router. attachTo replaces the whole map, so it holds
     * at most one entry, and it stays null until attachTo runs.
     */
    private var activityRouters: WeakHashMap<FragmentActivity, Router>? = null

    override fun replace(screen: FragmentEntry, parent: NavOptions) {

        // Nothing happens when no router matches; the matched router is released before the new
        // child node is created.
        val router = findRouter(parent) ?: return
        router.release()

        // The child is created with no callback, and register runs only after the Cicerone replace
        // command has been sent.
        val childRouter = router.getOrCreate(screen, null)
        val ciceroneRouter = router.containerHolder.router
        val target = screen.toScreen()
        ciceroneRouter.replaceScreen(target)
        childRouter.register()
    }

    override fun pop(parent: NavOptions) {
        // This is a var because the climbing loop below moves it up through ancestors.
        var router: Router? = findRouter(parent)

        val currentScreen = router?.screen
        val backStackCount = router?.getBackStackCount() ?: 0
        // A plain FragmentSpec screen keeps one entry as its floor, so a count of 1 there skips
        // the in-container exit, while the root FragmentScreen and other screens can exit down to
        // zero.
        val minBackStack = when {
            currentScreen is FragmentSpec && currentScreen !is Router.FragmentScreen -> 1
            else -> 0
        }

        if (backStackCount > minBackStack) {
            router?.containerHolder?.router?.exit()
            return
        }

        // In a retaining parent, switch back to its first child before leaving it.
        val parentRouter = router?.parent?.get()
        val parentScreen = parentRouter?.screen
        // It forwards to the first child and stops only when the active child is not already the
        // first; otherwise popping continues.
        if (parentScreen is FragmentSpec && parentScreen.isRetainInstance) {
            // The first value in children counts as the first child, and a collected reference
            // counts as none.
            val firstChild: Router? = parentRouter?.children?.values?.firstOrNull()?.get()
            if (firstChild != null) {
                val activeId: FragmentId? = parentRouter?.activeChild?.get()?.screen?.id
                if (activeId != firstChild.screen.id) {
                    forward(parentScreen, firstChild.screen)
                    return
                }
            }
        }

        // Climb out of nested containers that hold fewer than two screens.
        while (true) {
            // Each pass moves up one level while the parent is a FragmentSpec and the current
            // router has fewer than two entries; for example, a nested container holding one
            // screen is left for its parent.
            val ancestor = router?.parent?.get()
            if (ancestor?.screen !is FragmentSpec) break
            if (router == null || router.getBackStackCount() >= 2) break
            router = ancestor
        }

        val outerRouter = router?.parent?.get()
        // With no parent above, the router is the activity root, so the task goes to the
        // background instead of exiting the last screen.
        if (outerRouter == null) {
            Router.activityRef.get()?.moveTaskToBack(true)
            return
        }

        // Exit goes to the Cicerone router of the level the loop reached, not necessarily the one
        // first found.
        router?.containerHolder?.router?.exit()
    }

    override fun push(screen: FragmentEntry, parent: NavOptions) {
        val router = findRouter(parent) ?: return

        // The child node exists before navigateTo sends the forward command.
        router.getOrCreate(screen)
        val ciceroneRouter = router.containerHolder.router
        val target = screen.toScreen()
        ciceroneRouter.navigateTo(target)
    }

    override fun setResult(key: String, bundle: Any) {
        // Results always go through the default activity root router; with nothing attached the
        // result is dropped.
        val receiver = findCommandReceiver(NavOptions.Default)
        when (receiver) {
            null -> {}
            else -> {
                receiver.sendResult(key, bundle)
            }
        }
    }

    /**
     * hide exposes the subject as a plain Observable, so callers can read fragments but not emit
     * them.
     */
    override val results: Observable<WeakReference<Fragment>> get() = Router.lastFragment.hide()

    // Detaches the navigator from the top router.
    override fun clearStack() { Router.getTopRouter()?.containerHolder?.getNavigatorHolder()?.removeNavigator() }

    override fun replaceAll(vararg screens: FragmentEntry, parent: NavOptions) {
        // All entries are converted before the receiver is looked up, and nothing is sent if no
        // router resolves.
        val targets = screens.map { it.toScreen() }.toTypedArray()
        val receiver = findCommandReceiver(parent)
        when (receiver) {
            null -> {}
            else -> {
                receiver.newChain(*targets)
            }
        }
    }

    override fun attachTo(activity: FragmentActivity, containerId: Int) {
        // The activity class name is the root key, so a new activity instance of the same class
        // reuses the existing root Router.
        val key = activity::class.toString()
        Router.activityRef = WeakReference(activity)
        val router = Router.routersById[key] ?: Router(Router.FragmentScreen(key, containerId), null, Cicerone.create()).apply {
            // Stale weak entries are pruned before the new root is added to the global list and
            // indexed by key.
            Router.routers = Router.routers.filter { it.get() != null || it.get()?.screen?.id?.name == key }.toMutableList()
            Router.routers.add(WeakReference(this))
            Router.routersById[key] = this
        }
        val routerMap = WeakHashMap<FragmentActivity, Router>()
        routerMap[activity] = router


        // Unregistering first keeps the shared callbacks from being registered twice when attachTo
        // runs again; true extends them to child fragment managers.
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(Router.callbacks)
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(Router.callbacks, true)

        router.activate(activity.supportFragmentManager, containerId)

        val fragments = activity.supportFragmentManager.fragments
        // Fragments already in the manager are passed to attachRecursive starting from the last
        // one, and an empty manager skips this step.
        val lastFragment = fragments.lastOrNull()
        when (lastFragment) {
            null -> {}
            else -> { Router.attachRecursive(lastFragment) }
        }
        activityRouters = routerMap
    }

    override fun listenForResult(key: String, listener: (Any) -> Unit): ResultSubscription {
        val receiver = findCommandReceiver(NavOptions.Default)
        // With no receiver the handle wraps null, so the subscription exists but no listener was
        // set.
        val handler: ResultListenerHandler? = when (receiver) {
            null -> null
            else -> {
                receiver.setResultListener(key, CommandHandlerAdapter(listener))
            }
        }
        return ScreenNavigatorHandle(handler)
    }

    override fun forward(parentScreen: FragmentSpec, childScreen: FragmentEntry) {
        // The parent is looked up globally by id rather than through NavOptions, and a missing
        // parent throws.
        val parentRouter = Router.findRouter(parentScreen.id)
        when (parentRouter) {
            null -> { throw IllegalStateException("Tried to add child router '${childScreen.id}' but could not find parent router '${parentScreen.id}'.") }
            else -> {}
        }
        parentRouter.getOrCreate(childScreen, AddChildCallback(parentRouter, childScreen))
    }

    /**
     * None picks the top router, Default picks the root recorded by attachTo and gives null before
     * it, and Screen looks a router up by id.
     */
    private fun findRouter(options: NavOptions): Router? {
        return when (options) {
            NavOptions.None -> Router.getTopRouter()
            NavOptions.Default -> {
                val routers = activityRouters?.values
                routers?.firstOrNull()
            }
            is NavOptions.Screen -> Router.findRouter(options.screenId)
        }
    }

    private fun findCommandReceiver(options: NavOptions): com.github.terrakok.cicerone.Router? {
        val router = findRouter(options)
        val holder = router?.containerHolder
        return holder?.router
    }

    /**
     * Passed to getOrCreate from forward and invoked with the child Router.
     */
    class AddChildCallback(
        private val parentRouter: Router,
        private val childScreen: FragmentEntry,
    ) : Function1<Router, Unit> {
        override fun invoke(childRouter: Router) {
            parentRouter.activeChild = WeakReference(childRouter)

            // Without a live container fragment, the child is still marked active, but nothing is
            // added or published.
            val container = childRouter.containerFragment?.get() ?: return
            val childFragments = container.childFragmentManager.fragments
            val lastChild = childFragments.lastOrNull()
            // The initial fragment is added only to an empty container, tagged with the screen
            // id's name, and commitNow applies it before the fragments below are read.
            when (lastChild) {
                null -> {
                    val childFragmentManager = container.childFragmentManager
                    val containerId = container.containerId
                    val fragment = childScreen.fragmentFactory() as Fragment
                    val tag = childScreen.id.name
                    val transaction = childFragmentManager.beginTransaction().add(containerId, fragment, tag)
                    transaction.commitNow()
                }
                else -> {}
            }
            // The top fragment of the child navigator's manager is emitted on lastFragment, which
            // results exposes; with no navigator or no fragments nothing is emitted.
            val navigator = childRouter.navigator
            val fragmentManager: FragmentManager? = navigator?.manager
            val fragments = fragmentManager?.fragments
            val topFragment: Fragment? = fragments?.lastOrNull()
            when (topFragment) {
                null -> {}
                else -> { Router.lastFragment.onNext(WeakReference(topFragment)) }
            }
        }
    }

    /**
     * Holds the handler returned by setResultListener, which is null when no receiver was found.
     */
    class ScreenNavigatorHandle(private val handler: ResultListenerHandler?) : ResultSubscription
}
