/*
 * Opens the fragment's dialog for a session item with its status, instructor name and avatar.
 */
package app.ilt

import kotlin.jvm.internal.Lambda

internal class ItemActionHandler(
    private val presenter: UnitIltFragment,
) : Lambda<Unit>(1), Function1<IltSessionItem, Unit> {
    override fun invoke(item: IltSessionItem) {
        val name = item.instructorName
        // Both the instructor name and the avatar must be non-null; if either is missing, the
        // click is ignored.
        if (name != null) {
            item.instructorAvatar?.apply {
                presenter.showDialog(
                    state = item.status,
                    name = name,
                    avatar = this,
                    null,
                )
            }
        }
    }
}
