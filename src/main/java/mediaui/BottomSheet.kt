package mediaui

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.sheets.SlideSheetAnimator
import com.ixnolor.android.application.R

/**
 * Presents a slide-up sheet in a specific [SheetState].
 */
interface BottomSheet {

    /**
     * Bottom sheet factory interface to create instances of [BottomSheet].
     */
    interface BottomSheetFactory {
        /**
         * Default drawables and dimensions come from the parent view's context, so that view must
         * have a context when create runs.
         */
        fun create(parent: SheetLayout,
                   content: SheetContent? = null,
                   icon: SheetIcon? = SheetIcon(R.drawable.ic_clear),
                   background: Drawable? = ContextCompat.getDrawable(parent.view.context,
                           R.drawable.bg_sheet),
                   alpha: Float = 1f,
                   theme: Int? = null,
                   margin: Float = parent.view.context.resources.getDimension(R.dimen.sheet_default_margin),
                   width: Float? = parent.view.context.resources.getDimension(R.dimen.sheet_max_width),
                   owner: BottomSheet? = null,
                   state: SheetState? = null,
                   dismissible: Boolean = false,
                   underlaps: Boolean = false,
                   animator: SheetTransition = SlideSheetAnimator(alpha),
                   animated: Boolean = false): BottomSheet?
    }

    val content: SheetLayout

    /**
     * Dismisses any active dismissible state of the current sheet.
     *
     * @return `true` if the sheet was successfully dismissed
     */
    fun tryDismiss(expecting: Boolean = true, complete: (() -> Unit)? = null): Boolean

    /**
     * Gets or sets whether the sheet is currently showing to the user.
     */
    var isShowing: Boolean

    /**
     * Sets the listener to receive a callback when this sheet is dismissed.
     */
    fun setOnDismissListener(listener: ((BottomSheet) -> Unit)?)

    /**
     * Gets the current state of the sheet.
     */
    val currentState: SheetState

    /**
     * Sets the opacity of the overlay behind the sheet.
     */
    fun setOverlayOpacity(opacity: Float)

    /**
     * Provides the view shown by a [BottomSheet].
     */
    interface SheetLayout {
        val view: View
        fun onAttach(owner: BottomSheet)
        fun onDetach(owner: BottomSheet)
    }

    /**
     * Callbacks for a sheet's layout, touch handling and enter and exit animation, each given the
     * owning sheet plus its view and content view.
     */
    interface SheetTransition {
        fun onLayout(parent: BottomSheet, closeButton: View, scrollableSheetLayout: View)

        fun onTouch(host: BottomSheet, closeButton: View, metadata: View, event: MotionEvent)

        /**
         * Implementations call complete once the animation ends.
         */
        fun animateIn(host: BottomSheet, closeButton: View, metadata: View, callback: () -> Unit)

        fun animateOut(parent: BottomSheet, closeButton: View, scrollableSheetLayout: View, onDone: () -> Unit)
    }

    /**
     * Open, so further sheet states can subclass it while keeping cancelable and gravity.
     */
    open class SheetState(val isCancelable: Boolean, val gravity: Int)

    class SheetIcon(@DrawableRes val resId: Int)

    interface SheetContent {
        val view: View
        val isDismissible: Boolean
        fun onAttach(owner: BottomSheet)
        fun onDetach(owner: BottomSheet)
    }
}
