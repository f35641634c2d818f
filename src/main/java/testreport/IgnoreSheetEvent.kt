/*
 * Callback that takes an AppFault and discards it with no effect.
 */
package testreport

import mediaui.AppFault

internal val IgnoreSheetEvent: (sheetState: AppFault) -> Unit = {}
