package app.assignment

import mediaui.FileSheetEvent
import kotlin.jvm.functions.Function1

/**
 * Sheet events are deliberately ignored.
 */
internal object SheetEventIgnorer : Function1<FileSheetEvent, Unit> {
    override fun invoke(p1: FileSheetEvent) {}
}
