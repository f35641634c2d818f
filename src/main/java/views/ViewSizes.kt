package views

import android.view.View

/**
 * The width inside the view's horizontal padding.
 */
val View.widthOf: Int
    get() = width - paddingLeft - paddingRight

/**
 * The height inside the view's vertical padding.
 */
val View.heightOf: Int
    get() = height - paddingTop - paddingBottom
