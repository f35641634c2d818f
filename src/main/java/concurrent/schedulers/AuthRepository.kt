package concurrent.schedulers

import io.reactivex.rxjava3.core.Scheduler

/**
 * One scheduler per role, and SchedulersImpl creates each lazily on first access.
 */
interface AuthRepository {
    fun io(): Scheduler
    fun computation(): Scheduler
    fun mainThread(): Scheduler
    fun database(): Scheduler
}
