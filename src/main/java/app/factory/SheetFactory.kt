/*
 * Supplies a new SelectRecipientsFragment on every invoke.
 */
package app.factory

import recipients.SelectRecipientsFragment

object SheetFactory : () -> SelectRecipientsFragment {
    override fun invoke() = SelectRecipientsFragment()
}
