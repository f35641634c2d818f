/*
 * Toggles the sheet's separator on every scroll event, reading only the new vertical offset. kind
 * is not stored.
 */
package app.mapping

import android.view.View
import androidx.core.widget.NestedScrollView
import com.ixnolor.android.core.application.util.impl.DefaultSheetView

/**
 * Set on the sheet's scroll view while a dismissible header sits above it: the separator under the
 * header shows once the content is scrolled away from the top. [kind] is the case number the sheet
 * passes (7).
 */
class ScrollChangeListener(private val sheet: DefaultSheetView, kind: Int) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Any offset of 1 or more shows the separator. GONE, not INVISIBLE, makes it take no space
        // when it is hidden.
        sheet.binding.separator.visibility = if (scrollY > 0) View.VISIBLE else View.GONE
    }
}
