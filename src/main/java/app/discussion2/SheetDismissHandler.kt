/*
 * Shows the post menu for true and dismisses any open menu for false; nothing is dismissed when
 * postMenu is null.
 */
package app.discussion2

class SheetDismissHandler(
    private val owner: DiscussionSingleFragment,
) : ((Boolean) -> Unit) {

    override fun invoke(flag: Boolean) {
        if (flag) {
            owner.showPostMenu(null)
        } else {
            owner.postMenu?.tryDismiss()
        }
    }

}
