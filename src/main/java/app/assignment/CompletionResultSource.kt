/*
 * Reports completion of the model's unit as an Rx source. Each subscribe builds a reporter for the
 * course, with the emitter wrapped in ResultForwarder, and then tracks one reply.
 */
package app.assignment

import app.model3.InputKind
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import mediaui.Analytics

/**
 * Submits the reply being edited for the model's unit in the given course: a text reply as text,
 * any other as the uploaded attachment. Emits the platform's one result, then completes; without a
 * unit it completes at once.
 */
internal class CompletionResultSource(
    private val model: AssignmentContentModel,
    private val courseId: Int
) : ObservableOnSubscribe<Analytics.Result> {
    override fun subscribe(emitter: ObservableEmitter<Analytics.Result>) {
        // With no unit, the stream completes empty and nothing is reported.
        val unitId = model.unit?.getId() ?: return emitter.onComplete()
        val reporter = model.unitCompletionHelperFactory.create(courseId, ResultForwarder(emitter), EmptyAction)
        // Every state but TEXT, audio included, reports the attachment id, which is null when no
        // attachment is set.
        if (model.state.editingState == EditingState.TEXT) {
            reporter.track(unitId, InputKind.textbox, model.state.textReply, null, null)
        } else {
            reporter.track(unitId, InputKind.file, null, model.state.attachment?.id, null)
        }
    }
}
