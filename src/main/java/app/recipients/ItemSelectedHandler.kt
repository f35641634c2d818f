/*
 * Hides the fragment's keyboard for each selected item, and fails for any item that is not a
 * RecipientItemViewModel.
 */
package app.recipients

import adapter.click.RecipientItemViewModel
import ui.base.hideKeyboard

class ItemSelectedHandler(private val fragment: RecipientsFragment) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        val item = o as RecipientItemViewModel
        fragment.hideKeyboard()
    }

}
