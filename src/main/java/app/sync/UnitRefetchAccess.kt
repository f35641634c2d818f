/*
 * Ignores the fetched value and rereads the unit from the local database. For a supported,
 * unrestricted unit, a copy is made and placed in the shared ref so the caller sees it, and the
 * loader resolves its availability as a stream. Every other case emits one fixed state.
 */
package app.sync

import app.model3.AccessState
import content.types.copyItem
import content.types.isRestricted
import content.types.isSupportedSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref

/**
 * The mapper of UnitRealmSubscriber (its apply), built on its own because the blob merges unrelated
 * lambdas. The unit is read again after the fetch: restricted content is denied with its rule even
 * when its source is supported; a supported one is published through the ref and resolved; no
 * record or an unsupported source gives Pending online and Locked offline.
 */
class UnitRefetchAccess(
    private val loader: UnitContentLoader,
    private val unitId: Int,
    private val unit: Ref.ObjectRef<in app.model3.Course>
) : Function<Any, Observable<AccessState>> {
    override fun apply(fetched: Any): Observable<AccessState> {
        val stored = loader.dbCourses.loadUnitsById(unitId).firstOrNull()
        if (stored != null) {
            // Checked first, so a restricted unit never reaches the ref.
            if (isRestricted(stored)) return Observable.just(AccessState.AccessDeniedDelayedAvailability(stored.getDelivery()))
            if (isSupportedSource(stored)) {
                val copy = copyItem(stored)
                unit.element = copy
                return loader.resolveContentAvailability(copy)
            }
        }
        // Connectivity is read when apply runs, not when the mapper is built.
        return Observable.just(if (loader.reachabilityManager.isValid()) AccessState.Pending else AccessState.Locked)
    }
}
