/*
 * Chooses the upload step for the current editing state. TEXT yields a single-Unit stream, so the
 * chain goes on directly. AUDIO converts the recorded file to a URI, hands that URI to
 * handleSelectedUri, and returns an empty stream. Every other state also returns an empty stream.
 */
package app.assignment

import app.rx.ObservableStream
import app.rx.ObservableStream.Companion.empty
import koin.android.AndroidInstanceResolver
import kotlin.jvm.functions.Function1

internal class ReplyUploadMapper(private val viewModel: AssignmentViewModel) :
    Function1<Unit, ObservableStream<AndroidInstanceResolver, Unit>?> {
    override fun invoke(p1: Unit) = when (viewModel.state.editingState) {
        EditingState.TEXT -> Unit.just().stream()
        EditingState.AUDIO -> {
            // A null file or a null URI skips the hand-off without any error, but the branch still
            // returns an empty stream.
            val file = viewModel.state.audioFileAndState.file
            if (file != null) {
                val uri = viewModel.fileUtil.fileToUri(file)
                if (uri != null) {
                    viewModel.handleSelectedUri(uri)
                }
            }
            empty()
        }
        else -> empty()
    }
}
