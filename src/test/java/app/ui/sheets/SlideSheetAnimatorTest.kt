/*
 * Checks SlideSheetAnimator.updateScale. It derives a scale and an alpha from how much of the
 * sheet view is visible and passes an overlay opacity to the sheet. A sheet with no height is left
 * untouched.
 */
package app.ui.sheets

import android.view.View
import mediaui.BottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SlideSheetAnimatorTest {

    /** A sheet that only records the overlay opacity it is given. */
    private class RecordingSheet : BottomSheet {
        /**
         * Stays null until setOverlayOpacity is called, which shows whether the animator set it at
         * all.
         */
        var opacity: Float? = null
        override val content: BottomSheet.SheetLayout get() = throw UnsupportedOperationException()
        override fun tryDismiss(expecting: Boolean, complete: (() -> Unit)?) = false
        override var isShowing = true
        override fun setOnDismissListener(listener: ((BottomSheet) -> Unit)?) = Unit
        override val currentState = BottomSheet.SheetState(true, 0)
        override fun setOverlayOpacity(opacity: Float) {
            this.opacity = opacity
        }
    }

    /**
     * Lays the view out at the given height and shifts it down by translationY.
     */
    private fun sheetView(height: Int, translationY: Float) = View(RuntimeEnvironment.getApplication()).apply {
        layout(0, 0, 100, height)
        this.translationY = translationY
    }

    @Test
    fun halfVisibleSheetScalesTheBackgroundAndCapsTheOverlay() {
        val sheet = RecordingSheet()
        val root = View(RuntimeEnvironment.getApplication())
        // Height 200 moved down by 100 leaves half the sheet visible.
        val sheetView = sheetView(200, 100f)

        SlideSheetAnimator(minOpacity = 0.3f).updateScale(sheet, root, sheetView)

        // 1 + log10(0.5) / 4
        assertEquals(0.9247f, sheetView.scaleX, 0.0001f)
        // log10(0.5) is about −0.30103, so the scale is 1 − 0.07526 ≈ 0.9247 on both the sheet and
        // the background.
        assertEquals(0.9247f, root.scaleY, 0.0001f)
        // The background's alpha equals the visible half.
        assertEquals(0.5f, root.alpha, 0.0001f)
        // The overlay gets minOpacity, 0.3, not the 0.5 visible share.
        assertEquals(0.3f, sheet.opacity!!, 0.0001f)
    }

    @Test
    fun sheetWithoutHeightIsLeftAlone() {
        val sheet = RecordingSheet()
        val root = View(RuntimeEnvironment.getApplication())
        // With zero height, the test expects no scale, no alpha change and no opacity call at all.
        val sheetView = sheetView(0, 0f)

        SlideSheetAnimator().updateScale(sheet, root, sheetView)

        assertEquals(1f, root.scaleX, 0f)
        assertEquals(1f, root.alpha, 0f)
        assertEquals(null, sheet.opacity)
    }
}
