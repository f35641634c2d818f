/*
 * Clears the shared first-load flag and streams the user's permissions from the settings load.
 */
package app.discussion2

import app.rx.ObservableStream
import app.rx.startWithElement
import koin.android.AndroidInstanceResolver
import kotlin.jvm.internal.Ref

/**
 * Loads what the user may do in the discussion (reply, comment), once: the shared flag is cleared,
 * so later requests pass the filter only when the user asked for a reload.
 */
class TopicLoader(
    private val firstLoad: Ref.BooleanRef,
    private val viewModel: DiscussionViewModel,
) : ((DiscussionViewModel.RefreshParams) -> ObservableStream<AndroidInstanceResolver, PermissionFlags>) {
    override fun invoke(params: DiscussionViewModel.RefreshParams): ObservableStream<AndroidInstanceResolver, PermissionFlags> {
        // The flag is cleared when the stream is built, not when the settings arrive.
        firstLoad.element = false
        // Default flags come first, so the renderer has a value before the load answers.
        return viewModel.useCase.loadSettings(true)
            .map { PermissionFlags(it) }
            .startWithElement(PermissionFlags())
    }
}
