/*
 * Builds a send request from the view model's draft and returns the service's send stream.
 * Recipients are split by their AudienceType into one comma-separated id string for each kind,
 * plus two flags for the system admins and all users kinds. Subject, text and the attachment id
 * are taken from the draft as they stand.
 */
package app.message.send

import adapter.click.RecipientItemViewModel
import app.audience.AudienceType
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson
import compose.MessageToSend
import koin.android.AndroidInstanceResolver

/**
 * Sends the draft: its recipients go by kind as comma-separated ids. Errors are reported to
 * [errors] and end in an unsent result, so the send stream goes on.
 */
class SendMessage(
    private val viewModel: MessageComposePresenter,
    private val errors: ErrorObservable,
    private val loading: CounterState
) : (Unit) -> ObservableStream<AndroidInstanceResolver, Pair<Boolean, Int?>> {

    override fun invoke(ignored: Unit): ObservableStream<AndroidInstanceResolver, Pair<Boolean, Int?>> {
        val draft = viewModel.state.messageDraft
        val recipients = draft.recipients
        val targets = MessageToSendRecipientsJson().apply {
            instructorCourseIds = ""
            membersCourseIds = idsOf(recipients, AudienceType.course)
            branchIds = idsOf(recipients, AudienceType.branch)
            groupIds = idsOf(recipients, AudienceType.group)
            userIds = idsOf(recipients, AudienceType.user)
            // These two kinds carry no ids: one recipient of the kind is enough to set its flag to
            // true.
            systemAdmins = recipients.any { it.type == AudienceType.system_admins }
            allUsers = recipients.any { it.type == AudienceType.all_users }
        }
        // A draft without an attachment sends a null attachment id.
        val message = MessageToSend(draft.subject, draft.text, draft.attachment?.id, null, targets)
        // The element type is widened to Pair<Boolean, Int?> so that the starting (false, null)
        // fits the stream; that item is emitted before the server answers.
        return viewModel.useCase.sendMessage(message)
            .map<Pair<Boolean, Int?>> { it }
            .trackError(errors)
            .trackActivity(loading)
            .startWithElement(Pair(false, null))
    }

    /**
     * Joins the ids of one type's recipients with commas and no spaces: group recipients with ids
     * 4 and 9 give "4,9", and a type with no recipients gives an empty string.
     */
    private fun idsOf(recipients: List<RecipientItemViewModel>, type: AudienceType): String =
        recipients.filter { it.type == type }.joinToString(",") { it.id.toString() }
}
