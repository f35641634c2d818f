/*
 * Finishes showing a sheet: when ready is true it unfreezes the sheet layout, optionally animates
 * only size changes of the container, and forces a fresh layout pass. Header and content get
 * onDetach in every case, and the show listener's result is returned, or null when there is no
 * listener.
 */
package com.ixnolor.android.core.application.util.impl

import android.animation.LayoutTransition

class SheetRevealAction(private val sheet: DefaultSheetView, private val animateResize: Boolean) :
    (Any?) -> Any? {

    override fun invoke(ready: Any?): Any? {
        // ready must be a non-null Boolean; the cast throws otherwise.
        if (ready as Boolean) {
            sheet.binding.scrollableSheetLayout.setFreezeLayout(false)

            if (animateResize) {
                // Animate only size changes, not views appearing or disappearing
                sheet.binding.container.apply {
                    layoutTransition = LayoutTransition().apply {
                        disableTransitionType(LayoutTransition.APPEARING)
                        disableTransitionType(LayoutTransition.DISAPPEARING)
                        enableTransitionType(LayoutTransition.CHANGING)
                    }
                }
            }

            sheet.binding.scrollableSheetLayout.forceLayout()
            sheet.binding.scrollableSheetLayout.requestLayout()
            sheet.binding.scrollableSheetLayout.invalidate()
        }

        sheet.header?.onDetach(sheet)
        sheet.content.onDetach(sheet)

        return sheet.onShowListener?.invoke(sheet)
    }
}
