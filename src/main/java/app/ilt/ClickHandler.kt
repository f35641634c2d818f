/*
 * On a tap, sends the page's current unit to ItemActionHandler. With no unit, the tap does
 * nothing.
 */
package app.ilt

import android.view.View

/**
 * A tap on the page's info header opens the sheet of the session the learner is registered in.
 */
class ClickHandler(private val fragment: UnitIltFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.getUnit()?.let(ItemActionHandler(fragment))
    }
}
