/*
 * Gives every screen view model one CompositeDisposable, disposed in destroy, which clearing
 * calls; an override of destroy must call super or the subscriptions stay live.
 */
package ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the screens' view models; their subscriptions end when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    /**
     * Runs when the view model is cleared.
     */
    open fun destroy() {
        disposables.dispose()
    }

    override fun onCleared() {
        destroy()
    }
}
