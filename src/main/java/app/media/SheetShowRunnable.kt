package app.media

import android.view.View
import com.ixnolor.android.core.application.util.impl.BooleanCallbackAction
import com.ixnolor.android.core.application.util.impl.DefaultSheetView
import mediaui.BottomSheet

internal class SheetShowRunnable(
    view: View,
    private val sheetView: DefaultSheetView,
    private val scrollProvider: BottomSheet.SheetState?,
    private val sheetStateHolder: DefaultSheetView.SheetFactory,
    private val animated: Boolean,
    private val animator: BottomSheet.SheetTransition,
    private val onDone: (Boolean) -> Unit
) : Runnable {

    /**
     * The scroll position is restored before showing, so the content appears where it was left;
     * without a saved state it starts at the top.
     */
    override fun run() {

        // Scroll to where it was before the close.
        sheetView.binding.scrollViewSheet.scrollY = scrollProvider?.gravity ?: 0

        // Set the sheet's content state.
        sheetStateHolder.moodManager.value.setLoading(
            loading = true
        )

        // Freezing the layout and clearing the default transition keep the layout from changing
        // while the custom show animation runs.
        if (animated) {
            // Lock the content while the sheet is showing.
            sheetView.binding.scrollableSheetLayout.setFreezeLayout(true)
            // Disable default layout transition, we will use a custom one.
            sheetView.binding.container.layoutTransition = null

            // Animate.
            animator.animateIn(
                host = sheetView,
                closeButton = sheetView.binding.buttonCloseSheet,
                metadata = sheetView.binding.scrollableSheetLayout,
                callback = BooleanCallbackAction(onDone)
            )
        } else {
            // Without animation the sheet is shown at once and onDone gets false.
            sheetView.isShowing = true
            onDone(false)
        }
    }
}
