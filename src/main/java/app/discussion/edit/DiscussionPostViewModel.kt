package app.discussion.edit

import app.discussion2.TopicMeta
import app.navigation2.Navigator
import app.session2.SessionRepository
import app.thread.item.ThreadItem
import ui.base.TaskViewModel
import mediaui.BottomSheet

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

    companion object {
        /**
         * The tag is the class's Kotlin type description, not just its simple name.
         */
        val TAG: String = DiscussionPostViewModel::class.toString()
    }

}
