package navigation.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.factory.Screen
import app.navigation2.FragmentEntry
import app.navigation2.FragmentId
import app.navigation2.FragmentSpec
import com.github.terrakok.cicerone.Cicerone
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.lang.ref.WeakReference

/**
 * Manages fragment navigation and route hierarchy.
 *
 * Router coordinates fragment transactions, manages backstack navigation,
 * and maintains parent-child relationships between routers.
 *
 * @property screen The fragment entry this router manages
 * @property parent Weak reference to parent router (null for root)
 * @property containerHolder Cicerone whose pending commands are applied by this router's navigator
 */
class Router(
	val screen: FragmentEntry,
	val parent: WeakReference<Router>?,
	val containerHolder: Cicerone<com.github.terrakok.cicerone.Router>,
) {
	companion object {
		var activityRef = WeakReference<FragmentActivity?>(null)
		var routersById = mutableMapOf<String, Router>()
		var routers = mutableListOf<WeakReference<Router>>()
		val callbacks = FragmentCallbacks()
		val lastFragment = BehaviorSubject.createDefault(WeakReference<Fragment>(null))

		/**
		 * Callbacks for fragment lifecycle tracking.
		 */
		class FragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
			override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
				if (f.parentFragment != null) return
				attachRecursive(f)
			}

			override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
				if (f is ContainerFragment) return

				// The parent lookup runs only while the activity is resumed; otherwise the spec
				// branch is skipped and the back-stack check below decides.
				val parentRouter = activityRef.get()
					?.takeIf { p -> p.lifecycle.currentState == Lifecycle.State.RESUMED }
					?.let { findRouterFor(f)?.parent?.get() }

				// Inside a fragment spec only the active child's fragment is tracked
				if (parentRouter != null && parentRouter.screen is FragmentSpec) {
					// The tag is compared with the active child's screen id name, the same tag
					// used when adding containers.
					if (f.tag == parentRouter.activeChild.get()?.screen?.id?.name) {
						lastFragment.onNext(WeakReference(f))
					}
					return
				}

				// Tracked only when the fragment's tag matches an entry name in its parent
				// fragment's child back stack; top-level fragments are never tracked here.
				val shouldTrack = f.parentFragment?.takeIf { p -> p.childFragmentManager.backStackEntryCount > 0 }
					?.let { p -> (0 until p.childFragmentManager.backStackEntryCount).any { f.tag == p.childFragmentManager.getBackStackEntryAt(it).name } } == true

				if (shouldTrack) {
					lastFragment.onNext(WeakReference(f))
				}
			}
		}

		fun findRouter(id: FragmentId): Router? = routersById[id.name]

		fun findRouterFor(fragment: Fragment): Router? {
			return runCatching {
				// Tags that are not a valid Screen name throw inside valueOf and yield null.
				findRouter(Screen.valueOf(fragment.tag ?: return null))
			}.getOrNull()
		}

		/**
		 * Recursively attaches routers and container fragments to the fragment tree.
		 *
		 * @param fragment The fragment to process recursively
		 */
		fun attachRecursive(fragment: Fragment) {
			findRouterFor(fragment)
				?.takeIf { r -> r.screen is FragmentSpec }
				?.run {
					activate(fragment.childFragmentManager, (screen as FragmentSpec).containerId)
				}

			if (fragment is ContainerFragment) {
				findRouterFor(fragment)?.let { router ->
					router.containerFragment = WeakReference(fragment)

					// Only the router its parent currently marks as active child gets a navigator
					// and a place in the router stack; a restored container of an inactive sibling
					// keeps just its fragment reference.
					if (router.parent?.get()?.activeChild?.get() == router) {
						router.activate(fragment.childFragmentManager, fragment.containerId)
						router.register()
					}
				}
			}

			fragment.childFragmentManager.fragments.forEach { child ->
				attachRecursive(child)
			}
		}

		/**
		 * Gets the top-level router from the router stack.
		 *
		 * @return Top router or null if stack is empty
		 */
		fun getTopRouter(): Router? {
			// Cleared weak references are pruned on each call so the last live entry is returned.
			routers = routers
				.filter { ref -> ref.get() != null }
				.toMutableList()
			return routers.lastOrNull()?.get()
		}
	}

	var navigator: SafeFragmentNavigator? = null
	var activeChild = WeakReference<Router?>(null)
	var pendingRouter: Router? = null
	var pendingCallback: ((Router) -> Unit)? = null
	var containerFragment = WeakReference<ContainerFragment?>(null)
	val children = mutableMapOf<String, WeakReference<Router>>()

	/**
	 * Activates this router with the given fragment manager.
	 *
	 * @param fm Fragment manager to use for navigation
	 * @param containerId Container ID for fragment operations
	 */
	fun activate(fm: FragmentManager, @IdRes containerId: Int) {
		val hostActivity = activityRef.get() ?: error("No activity found when activating router ${screen.id}.")
		val nav = SafeFragmentNavigator(hostActivity, containerId, fm)
		containerHolder.getNavigatorHolder().setNavigator(nav)
		navigator = nav
		// A navigateTo call made before any navigator existed is replayed here once, and the
		// pending slot is cleared so a later activate does not repeat it.
		pendingRouter?.let {
			navigateTo(it, pendingCallback)
			pendingRouter = null
			pendingCallback = null
		}
	}

	/**
	 * Navigates to a target router, handling fragment transactions if needed.
	 *
	 * @param router Target router to navigate to
	 * @param onNavigated Optional callback invoked after navigation
	 */
	fun navigateTo(router: Router, onNavigated: ((Router) -> Unit)?) {
		// Without a navigator the request is parked and replaces any earlier parked one; only the
		// latest target and callback survive until activate.
		val nav = navigator ?: run {
			pendingRouter = router
			pendingCallback = onNavigated
			return
		}

		val targetScreen = screen
		// FragmentScreen is excluded, so for it and for non-spec screens no transaction runs and
		// only the callback fires.
		if (targetScreen is FragmentSpec && targetScreen !is FragmentScreen) {
			val fragmentManager = nav.manager
			val containerId = targetScreen.containerId

			val fragmentToShow = router.containerFragment.get() ?: ContainerFragment().also {
				router.containerFragment = WeakReference(it)
			}

			fragmentManager.beginTransaction().apply {
				if (!fragmentToShow.isAdded) {
					add(containerId, fragmentToShow, router.screen.id.name)
				}

				// Only the first visible fragment in this manager is hidden, so siblings behave
				// like tabs with a single one shown at a time.
				fragmentManager.fragments.firstOrNull(Fragment::isVisible)?.let { hide(it) }

				show(fragmentToShow)
				commitNow()
			}

			(router.containerFragment.get() as ContainerFragment).run {
				router.activate(childFragmentManager, this.containerId)
			}
			router.register()
		}
		onNavigated?.invoke(router)
	}

	/**
	 * Gets the number of entries in this router's backstack.
	 *
	 * @return Number of backstack entries
	 */
	fun getBackStackCount(): Int {
		// Falls back to the parent's manager before an own navigator exists, and to 0 when neither
		// is available.
		return navigator?.manager?.backStackEntryCount
			?: parent?.get()?.navigator?.manager?.backStackEntryCount
			?: 0
	}

	/**
	 * Gets or creates a router instance for the specified screen.
	 *
	 * @param screen Fragment entry to create router for
	 * @param onNavigated Optional callback invoked when navigation occurs
	 * @return Router instance for the screen
	 */
	fun getOrCreate(screen: FragmentEntry, onNavigated: ((Router) -> Unit)? = null): Router {
		val existing = findRouter(screen.id)
		// An existing router found by id is reused as is, keeping its original parent and Cicerone
		// even when requested from another router.
		val router = existing ?: Router(
			screen = screen,
			parent = WeakReference(this),
			containerHolder = if (screen is FragmentSpec) {
					Cicerone.create()
				} else {
					containerHolder
				},
		).also {
				children[screen.id.name] = WeakReference(it)
				routersById[screen.id.name] = it
			}
		navigateTo(router, onNavigated)
		return router
	}

	/**
	 * Registers this router in the global router stack.
	 */
	fun register() {
		// Only spec routers, or direct children of a spec router, enter the global stack used by
		// getTopRouter.
		if (screen !is FragmentSpec && parent?.get()?.screen !is FragmentSpec) return

		// Entries sharing this router's parent are dropped first, so the stack holds at most one
		// child per parent and the newly registered sibling ends last.
		routers.removeAll {
			it.get() == this || (it.get()?.parent?.get()?.screen?.id == parent?.get()?.screen?.id)
		}
		routers.add(WeakReference(this))
	}

	/**
	 * Releases all child routers recursively and unregisters them.
	 */
	fun release() {
		children.values.forEach {
			val child = it.get() ?: return@forEach
			child.release()
			// The key is found by value because children and routersById are both keyed by screen
			// id name; removing by value avoids relying on that match.
			routersById
				.entries
				.find { (_, v) -> v == child }
				?.key
				?.let(routersById::remove)
			routers = routers
				.filter { r -> r.get() != child }
				.toMutableList()
		}
		children.clear()
	}

	/**
	 * Represents a fragment screen with configurable container.
	 *
	 * FragmentScreen provides a simple implementation of [FragmentSpec]
	 * for navigation within fragment containers.
	 *
	 * @constructor Creates a FragmentScreen with specified ID
	 */
	class FragmentScreen(
		id: String,
		override val containerId: Int,
		private val keepAlive: Boolean = false,
	) : FragmentSpec {

		override val fragmentFactory: () -> Fragment = {
			Fragment()
		}

		override val isRetainInstance: Boolean
			get() = keepAlive

		private val screenId = ScreenId(id)

		/**
		 * Simple FragmentId implementation for FragmentScreen.
		 */
		private class ScreenId(override val name: String) : FragmentId

		override val id: FragmentId
			get() = screenId
	}
}
