package app.discussion.edit

import app.discussion2.TopicMeta
import app.navigation2.Navigator
import app.session2.SessionRepository
import app.thread.item.ThreadItem
import ui.base.TaskViewModel
import mediaui.BottomSheet
import app.audience.AudienceType
import app.rx.CounterState
import app.rx.ErrorObservable
import app.thread.item.ItemType
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicAudienceOptionsJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import course.model.Visibility
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class DiscussionPostViewModel(
    val router: Navigator,
    val useCase: SessionRepository
) : TaskViewModel() {

    var state: State = State()

    /**
     * Visibility and audience are private and reached only through the getter and setter, so
     * callers must replace the whole TopicMeta.
     */
    data class State(
        var postToEdit: ThreadItem? = null,
        var discussionId: Int? = null,
        private var visibilityAndAudience: TopicMeta = TopicMeta(null, null),
        var sheet: BottomSheet.SheetState? = null,
        var hasInitialAttachments: Boolean = true,
        var isBackButtonEnabled: Boolean = true
    ) {
        fun getVisibilityAndAudience() = visibilityAndAudience

        fun setVisibilityAndAudience(value: TopicMeta) {
            visibilityAndAudience = value
        }

    }

    /**
     * Why a new topic was not sent: it has no visibility or audience yet, or no subject.
     */
    enum class Refusal { RECIPIENT_REQUIRED, SUBJECT_REQUIRED }

    /**
     * The refused sends, for the screen to tell the user.
     */
    val refusals: PublishSubject<Refusal> = PublishSubject.create()

    /**
     * A new topic, or the topic being edited, needs a visibility, a subject (whitespace counts as
     * none) and, for an audience, the chosen course or group; the first one missing refuses the
     * send. A reply or comment is sent as it is. The topic goes with its last attachment.
     */
    fun submitPost(post: PostViewState, loading: CounterState, errors: ErrorObservable): Observable<Pair<Boolean, Int?>> {
        val edited = state.postToEdit
        val (visibility, audience) = state.getVisibilityAndAudience()
        if (edited == null || edited.itemType == ItemType.DISCUSSION_SUBJECT) {
            val refusal = when {
                visibility == null -> Refusal.RECIPIENT_REQUIRED
                post.subject.isBlank() -> Refusal.SUBJECT_REQUIRED
                visibility == Visibility.audience && audience == null -> Refusal.RECIPIENT_REQUIRED
                else -> null
            }
            if (refusal != null) {
                refusals.onNext(refusal)
                return Observable.empty()
            }
        }
        val topic = DiscussionTopicToPostJson(
            title = post.subject,
            description = post.body,
            attachmentId = post.attachments.lastOrNull()?.id,
            visibilityOptions = visibility ?: Visibility.audience,
            _audience_options = when (audience?.type) {
                AudienceType.course -> DiscussionTopicAudienceOptionsJson(courseId = audience.id)
                AudienceType.group -> DiscussionTopicAudienceOptionsJson(groupId = audience.id)
                else -> null
            },
        )
        @Suppress("UNCHECKED_CAST")
        return PostDiscussionLambda(this, loading, errors)(topic) as Observable<Pair<Boolean, Int?>>
    }

    fun onPostSubmitted(result: Pair<Boolean, Int?>) = PostResultHandler(this)(result)

    fun onVisibilitySelected(visibility: Visibility) = AudienceSelectedLambda(this)(visibility)

    fun onAudienceCleared() = ClearAudienceLambda(this)(Unit)

    /**
     * Whether a course or group was chosen as the audience.
     */
    fun isAudienceSelected() = VisibilityAndAudienceGetter(this)(Unit).audience != null

    companion object {
        /**
         * The tag is the class's Kotlin type description, not just its simple name.
         */
        val TAG: String = DiscussionPostViewModel::class.toString()
    }

}
