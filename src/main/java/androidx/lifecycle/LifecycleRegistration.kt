/*
 * Registers a lifecycle coroutine scope as an observer of its lifecycle, or cancels the given
 * scope's context.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun register(
    lifecycleCoroutineScopeImpl: LifecycleCoroutineScopeImpl,
    coroutineScope: CoroutineScope
) {
    // Only DESTROYED ranks below INITIALIZED, so the scope is cancelled once the lifecycle has
    // ended.
    if (lifecycleCoroutineScopeImpl.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycleCoroutineScopeImpl.lifecycle.addObserver(lifecycleCoroutineScopeImpl)
    } else {
        coroutineScope.coroutineContext.cancel()
    }
}
