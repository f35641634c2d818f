/*
 * Forces one view's layout direction from LocaleUtils2.isRtl instead of letting the view inherit
 * it from its parent.
 */
package app.locale

import android.view.View
import locale.LocaleUtils2

/**
 * Lays the view out right to left when the default locale writes that way, else left to right.
 */
fun View.applyLayoutDirection() {
    layoutDirection = if (LocaleUtils2.isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
}
