package app.media

import android.view.MotionEvent
import com.ixnolor.android.core.application.util.impl.DefaultSheetView

private class SheetTouchListener(
    private val sheetView: DefaultSheetView
) : (MotionEvent) -> Unit {

    override fun invoke(event: MotionEvent) {
        // When no transition is set the event is ignored.
        sheetView.sheetTransition?.onTouchEvent(
            host = sheetView,
            closeButton = sheetView.binding.buttonCloseSheet,
            metadata = sheetView.binding.scrollableSheetLayout,
            event = event
        )
    }
}
