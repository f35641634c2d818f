/*
 * Keeps real io and computation pools but uses a trampoline for main-thread work, so that work
 * runs on whichever thread emits.
 */
package app.ilt

import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.schedulers.Schedulers

/** The app's schedulers, but main-thread work runs on the calling thread. */
object MainOnCaller : AuthRepository {
    override fun io() = Schedulers.io()
    override fun computation() = Schedulers.computation()
    override fun mainThread() = Schedulers.trampoline()
    override fun database() = Schedulers.io()
}
