package views

import android.view.View
import locale.LocaleUtils2

/**
 * Shows or hides the view, fading it when [animate], at once otherwise.
 */
fun View.showWithAnimation(visible: Boolean, animate: Boolean) = LocaleUtils2.applyVisibility(this, visible, animate)
