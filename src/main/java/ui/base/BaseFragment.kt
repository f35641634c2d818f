/*
 * Two one-shot hooks run at fixed lifecycle points: argumentsInitializer in onCreate, before any
 * view exists, and pendingAction in onViewCreated, once the view exists. Subscriptions added
 * through autoCleared are cleared in onDestroyView, so each view's subscriptions end with that
 * view. The router is injected lazily from Koin.
 */
package ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import app.navigation2.Navigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * Base of the app's screens: holds the subscriptions of the current view and runs the actions
 * set on the fragment before it could run them.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    val router: Navigator by inject()

    /**
     * Subscriptions of the current view; cleared when the view is destroyed.
     */
    val disposables = CompositeDisposable()

    /**
     * Set by the screen factories; runs once, when the fragment is created.
     */
    var argumentsInitializer: (() -> Unit)? = null

    /**
     * Runs once, when the view has been created.
     */
    var pendingAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        argumentsInitializer?.invoke()
        // Cleared after running, so the lambda and everything it captures are released.
        argumentsInitializer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so a subclass that calls super first sees the action run
        // before its own code.
        pendingAction?.invoke()
        pendingAction = null
    }

    override fun onDestroyView() {
        // The composite is cleared, not disposed, so it stays usable for the next view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Leaves the screen; returns whether the press was handled.
     */
    open fun handleBackPress(): Boolean {
        // Returns true after popping, so the base version never reports a press as unhandled.
        router.pop()
        return true
    }

    /**
     * Pads the view at the bottom by the system bars, on top of its own padding; the insets are
     * read from the given parent, or from the view itself.
     */
    open fun setPaddingOnLayout(view: View, parent: View?) {
        // The original padding is captured once, so repeated inset passes add to it instead of
        // stacking.
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(parent ?: view) { _, insets ->
            view.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Lets the host activity rotate, or not.
     */
    fun applyOrientation(autoRotate: Boolean) {
        (activity as? RotationAwareActivity)?.applyAutoRotate(autoRotate)
    }

    /**
     * Ties the subscription to the current view.
     */
    fun Disposable.autoCleared() {
        // For example, subscribe(...).autoCleared() disposes that subscription when the view is
        // destroyed.
        disposables.add(this)
    }
}
