/*
 * Pushes each clicked recipient from the list presenter into the fragment's selectionSubject,
 * where the selection pipeline picks it up.
 */
package app.recipients

import adapter.click.RecipientItemViewModel

class ItemSubjectEmitter(private val fragment: RecipientsFragment) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        val source = o as RecipientItemViewModel
        fragment.selectionSubject.onNext(source)
    }

}
