/*
 * Accepts an AppFault and discards it without any action.
 */
package app.assignment

import mediaui.AppFault
import kotlin.jvm.functions.Function1

internal object SheetEventIgnorer : Function1<AppFault, Unit> {
    override fun invoke(p1: AppFault) {}
}
