/*
 * Checks that QuestionSheetHeader dismisses only a sheet attached to it. A click before onAttach
 * does nothing, and a click after it asks the sheet to dismiss exactly once, with expecting set to
 * true.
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
class QuestionSheetHeaderTest {

    @Test
    fun tappingTheHeaderDismissesTheSheetItIsAttachedTo() {
        val dismissals = mutableListOf<Boolean>()
        val sheet = object : BottomSheet {
            // Throws if read, so the header must dismiss without touching the sheet's content.
            override val content: BottomSheet.SheetLayout get() = throw UnsupportedOperationException()
            override var isShowing = true
            override val currentState = BottomSheet.SheetState(false, 0)
            override fun tryDismiss(expecting: Boolean, complete: (() -> Unit)?): Boolean {
                dismissals += expecting
                return true
            }
            override fun setOnDismissListener(listener: ((BottomSheet) -> Unit)?) {}
            override fun setOverlayOpacity(opacity: Float) {}
        }
        val header = QuestionSheetHeader(RuntimeEnvironment.getApplication())

        header.view.performClick()
        // Attaching between the two clicks is what separates the ignored click from the counted
        // one.
        header.onAttach(sheet)
        header.view.performClick()

        assertEquals(listOf(true), dismissals)
    }
}
