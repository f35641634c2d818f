/*
 * Fragment helpers: one closes the soft keyboard through the input method service, the other pads
 * a view's bottom from the window insets.
 */
package ui.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/**
 * Closes the keyboard of the screen's view.
 */
fun Fragment.hideKeyboard() {
    // Without a view there is no window token, so nothing happens.
    val view = view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Keeps [view]'s content clear of the system bars: its bottom padding grows by the bars' height
 * whenever the window insets of [anchor] (the view itself when null) are applied.
 */
fun Fragment.setPaddingOnLayout(view: View, anchor: View?) {
    // The padding is read once, so repeated inset passes never add up: a padding of 16 and a bar
    // of 48 give 64 every time.
    val bottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(anchor ?: view) { _, insets ->
        view.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}
