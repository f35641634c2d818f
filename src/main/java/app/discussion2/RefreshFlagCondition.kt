/*
 * Lets a refresh request through when the flag is set, or when the request is a reload the user
 * triggered.
 */
package app.discussion2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class RefreshFlagCondition(val stateRef: Ref.BooleanRef) :
    Lambda<Boolean>(1), Function1<DiscussionViewModel.RefreshParams, Boolean> {
    override fun invoke(refreshParams: DiscussionViewModel.RefreshParams): Boolean =
        stateRef.element || (refreshParams.reload && refreshParams.triggeredByUser)
}
