/*
 * Resets the shared refresh flag and returns a stream of permission flags built from freshly
 * loaded settings.
 */
package discussion.list

import app.discussion2.PermissionFlags
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.rx.startWithElement
import kotlin.jvm.internal.Ref

internal class RefreshAfterDelete(
    private val refreshFlag: Ref.BooleanRef,
    private val viewModel: DiscussionListViewModel
) : (DiscussionListViewModel.RefreshParams) -> ObservableStream<AndroidInstanceResolver, PermissionFlags> {

    override fun invoke(it: DiscussionListViewModel.RefreshParams): ObservableStream<AndroidInstanceResolver, PermissionFlags> {
        // This runs when invoke is called, before anything subscribes, so a filter that reads this
        // box, such as CanRefreshFilter, then admits only user-triggered refreshes.
        refreshFlag.element = false

        // Default PermissionFlags are emitted first, so observers have a value before the settings
        // arrive.
        return viewModel.useCase.loadSettings(true)
                .map { PermissionFlags(it) }
                .startWithElement<PermissionFlags>(PermissionFlags())
    }
}
