/*
 * Forwards each touch event to the sheet view's current animation, if one is set, along with its
 * close button and scrollable layout.
 */
package app.media

import android.view.MotionEvent
import com.ixnolor.android.core.application.util.impl.DefaultSheetView

internal class SheetTouchListener(
    private val sheetView: DefaultSheetView
) : (MotionEvent) -> Unit {

    override fun invoke(event: MotionEvent) {
        sheetView.animation?.onTouch(
            host = sheetView,
            closeButton = sheetView.binding.buttonCloseSheet,
            metadata = sheetView.binding.scrollableSheetLayout,
            event = event
        )
    }
}
