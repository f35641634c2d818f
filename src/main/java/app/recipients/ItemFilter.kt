/*
 * Casts each item to RecipientItemViewModel, which fails for any other type, and then lets every
 * item through.
 */
package app.recipients

import adapter.click.RecipientItemViewModel

class ItemFilter(private val fragment: RecipientsFragment) : (Any?) -> Boolean {

    override fun invoke(o: Any?): Boolean {

        val selected = o as RecipientItemViewModel

        return true
    }

}
