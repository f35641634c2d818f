/*
 * Forwards received permission flags to the fragment's stateSubject through its b method.
 */
package app.discussion2

class PermissionsHandler(
    private val owner: DiscussionSingleFragment,
) : ((PermissionFlags) -> Unit) {

    override fun invoke(permissions: PermissionFlags) {
        owner.stateSubject.b(permissions)
    }

}
