/*
 * Ignores the fetched value and reads the unit from the local database, so the state reflects what
 * is stored when apply runs. Only the first record with that id counts.
 */
package app.sync

import app.model3.AccessState
import app.model3.CompletionState
import io.reactivex.rxjava3.functions.Function

/**
 * Case 0 of UnitStatusMapper, built on its own because the blob merges unrelated lambdas. The
 * stored unit decides: none gives Pending, one not completed gives Closed, a completed one
 * Available.
 */
class StoredUnitAccess(private val loader: UnitContentLoader, private val unitId: Int) : Function<Any, AccessState> {
    override fun apply(fetched: Any): AccessState {
        val current = loader.dbCourses.loadUnitsById(unitId).firstOrNull() ?: return AccessState.Pending
        return if (current.getCompletion() != CompletionState.completed) AccessState.Closed else AccessState.Available
    }
}
