/*
 * Lets a refresh pass when the shared boolean flag is set or when the user triggered it.
 */
package discussion.list

import kotlin.jvm.internal.Ref

internal class CanRefreshFilter(
    private val refreshFlag: Ref.BooleanRef
) : (DiscussionListViewModel.RefreshParams) -> Boolean {

    override fun invoke(refreshParams: DiscussionListViewModel.RefreshParams): Boolean =
        refreshFlag.element || refreshParams.triggeredByUser
}
