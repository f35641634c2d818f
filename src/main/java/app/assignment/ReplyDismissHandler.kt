/*
 * After a reply is dismissed, closes the assignment fragment. If its parent is a
 * UnitContainerFragment, it also restores that container's content view and asks it to reload. The
 * fragment is held weakly, so nothing happens once it has been collected.
 */
package app.assignment

import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1
import app.course.unit.UnitContainerFragment
import app.course.unit.UnitContainerViewModel

internal class ReplyDismissHandler(private val fragmentRef: WeakReference<AssignmentFragment>) : Function1<Unit, Unit> {
    override fun invoke(v: Unit) {
        val f = fragmentRef.get() ?: return
        f.closeFragment(false)
        // The parent is read after closeFragment; any other parent type skips the container
        // refresh.
        val unitContainer = f.parentFragment as? UnitContainerFragment
        unitContainer?.apply {
            setLoadingGroupVisible(false)
            setProgressVisible(false)
            setContentVisible(true)
            // reload=true with triggeredByUser=false requests a fresh load that is not marked as
            // started by the user.
            phaseSubject.onNext(UnitContainerViewModel.RefreshParams(reload = true, triggeredByUser = false))
        }
    }
}
