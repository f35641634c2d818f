/*
 * Edits or creates a discussion topic, comment or reply, with an audience choice for new topics.
 * onViewCreated fills the fields from the view model's post to edit and sets which discard texts
 * the back dialog uses. It then wires clicks and text changes into Rx streams that call the view
 * model's submit, audience and visibility handlers. The bottom-sheet buttons reach those streams
 * through three PublishSubjects. The sheet's state is saved into the view model state on pause and
 * reopened on resume, and the back press is blocked while a post is in flight.
 */
package app.discussion.edit

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy
import app.thread.item.ItemType
import ui.base.BaseFragment
import app.ui.sheets.ViewSheetContent
import app.util.toDisplayText
import attachments.AttachedFileInfo
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentDiscussionEditBinding
import com.ixnolor.android.application.databinding.LayoutAudienceSelectionBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.SheetController
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.base.hideKeyboard
import ui.base.setPaddingOnLayout
import course.model.Visibility as TopicMeta
import java.lang.ref.WeakReference
import java.net.URL

class DiscussionEditFragment : BaseFragment(R.layout.fragment_discussion_edit), KoinComponent {

    val viewModel: DiscussionPostViewModel by viewModel()
    private val imageLoader: ImageLoader by inject()
    private val dialogManager: DialogPresenter by inject()
    private val audienceViewModel: BottomSheet.BottomSheetFactory by inject()
    private val visibilityController: SheetController by inject()
    private val binding by viewBinding(FragmentDiscussionEditBinding::bind)
    private var bottomSheet: BottomSheet? = null
    /**
     * Bridge the audience sheet's plain click listeners into the Rx chains built in onViewCreated;
     * emissions before those chains subscribe are not replayed.
     */
    private val selectVisibilitySubject = PublishSubject.create<TopicMeta>()
    private val selectAudienceSubject = PublishSubject.create<Unit>()
    private val clearAudienceSubject = PublishSubject.create<Unit>()

    /**
     * Start at the new-topic texts; onViewCreated switches them to the comment texts only when
     * editing a post that has replies.
     */
    private var discardDialogMessageResId = R.string.discussion_discard_topic
    private var discardDialogTitleResId = R.string.discussion_discard_topic_title

    /**
     * Returns true only when it dismissed an open sheet or left at once; when it shows the discard
     * dialog it returns false, and leaving then happens only from the dialog's callback.
     */
    override fun handleBackPress(): Boolean {
        bottomSheet?.let { sheet ->
            if (sheet.isShowing) {
                sheet.tryDismiss()
                return true
            }
        }
        // Back is handled here only when the attachment toolbar is not attachable and no post is
        // in flight, since isBackButtonEnabled is cleared while posting.
        if (!binding.toolbarAttachment.isAttachable() && viewModel.state.isBackButtonEnabled) {
            // With an empty subject, an empty body and no attachments there is nothing to lose, so
            // the fragment leaves without asking.
            if (binding.editSubject.length() <= 0 && binding.editBody.length() <= 0 && binding.toolbarAttachment.attachments.isEmpty()) {
                super.handleBackPress()
                return true
            }
            // The listener reacts only to the option with id BUTTON_DISCARD; the cancel option has
            // no id, so choosing it just closes the dialog.
            context?.let { context ->
                dialogManager.setOnOptionSelected { _, option ->
                    if (option.id == BUTTON_DISCARD) {
                        super.handleBackPress()
                    }
                }
                dialogManager.createDialog(
                    context.getString(discardDialogMessageResId),
                    context.getString(discardDialogTitleResId),
                    id = BACK_PRESSED_DIALOG,
                    options = listOf(
                        DialogPresenter.SelectableDialog.DialogOption(
                            text = context.getString(R.string.dialog_action_cancel),
                            isPrimary = false,
                        ),
                        DialogPresenter.SelectableDialog.DialogOption(
                            text = context.getString(R.string.dialog_action_discard),
                            id = BUTTON_DISCARD,
                        ),
                    )
                )
            }
        }
        return false
    }

    /**
     * True both when composing a new post and when editing an existing subject, so both show the
     * subject field and the recipient group.
     */
    private fun isNewTopic() =
        viewModel.state.postToEdit == null || viewModel.state.postToEdit?.itemType == ItemType.DISCUSSION_SUBJECT

    /**
     * Passing null opens a fresh sheet; onResume passes the state saved in onPause to restore it.
     * Each button dismisses the sheet and pushes its event through tryDismiss's callback, so the
     * stream reacts after dismissal.
     */
    private fun showAudienceSelection(state: BottomSheet.SheetState?) {
        hideKeyboard()
        val backClick = { bottomSheet?.tryDismiss { selectAudienceSubject.onNext(Unit) } }
        val publicClick = { bottomSheet?.tryDismiss { selectVisibilitySubject.onNext(TopicMeta.public) } }
        val privateClick = { bottomSheet?.tryDismiss { selectVisibilitySubject.onNext(TopicMeta.private) } }
        val cancelClick = { bottomSheet?.tryDismiss() }
        val audienceBinding = LayoutAudienceSelectionBinding.inflate(layoutInflater)
        with(audienceBinding) {
            buttonAudience.setOnClickListener { backClick.invoke() }
            buttonPublic.setOnClickListener { publicClick.invoke() }
            buttonPrivate.setOnClickListener { privateClick.invoke() }
            buttonCancel.setOnClickListener { cancelClick.invoke() }
        }
        // Replaces any earlier sheet reference, so back handling and onPause always act on the
        // last sheet created.
        bottomSheet = audienceViewModel.create(
            parent = ViewSheetContent(audienceBinding.root),
            owner = null,
            background = ContextCompat.getDrawable(binding.root.context, android.R.color.transparent),
            state = state
        )
    }

    /**
     * Stores the sheet's state in the view model state, which outlives the fragment's views, so
     * onResume can rebuild the sheet.
     */
    override fun onPause() {
        viewModel.state.sheet = bottomSheet?.currentState
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibilityController.setLoading(true)
        // Only a cancelable saved state is reopened, and it is cleared right after so a later
        // resume does not open a second sheet.
        viewModel.state.sheet?.let { state ->
            if (state.isCancelable) {
                showAudienceSelection(state)
                viewModel.state.sheet = null
            }
        }
    }

    /**
     * Whatever the argument, the clear button and the recipient row are shown and the arrow is
     * hidden. With no audience the general-audience text shows and both avatar groups are hidden;
     * with one, the avatar groups are left unchanged.
     */
    private fun updateAudienceViews(hasAudienceSelected: Boolean) {
        getClearAudienceButton().isVisible = true
        binding.buttonAudienceArrow.isGone = true
        with(getRecipientBinding()) {
            root.isVisible = true
            imageViewRecipientMask.isVisible = hasAudienceSelected
            textViewAudienceType.isVisible = hasAudienceSelected
            textViewAudienceName.isVisible = hasAudienceSelected
            textViewGeneralAudience.isVisible = !hasAudienceSelected
            if (!hasAudienceSelected) {
                groupAvatar.isGone = true
                groupAvatarWide.isGone = true
            }
        }
    }

    private fun getClearAudienceButton() = binding.buttonClearAudience

    private fun getRecipientBinding() = binding.recipient

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingOnLayout(binding.containerMessage, null)
        val postToEdit = viewModel.state.postToEdit
        // A subject gets the edit-topic title; a post with replies gets the comment title, any
        // other post the reply title; no post means a new topic.
        binding.toolbar.title = if (postToEdit != null) {
            when (postToEdit.itemType) {
                ItemType.DISCUSSION_SUBJECT -> getString(R.string.discussion_edit_title)
                ItemType.DISCUSSION_POST ->  if (postToEdit.hasReplies()) getString(R.string.discussion_comment_edit) else getString(R.string.discussion_reply_edit)
            }
        } else {
            getString(R.string.discussion_new_topic)
        }
        val newTopic = isNewTopic()
        binding.groupRecipient.isVisible = newTopic
        binding.editSubject.isVisible = newTopic
        binding.toolbar.leftButton.setOnClickListener { handleBackPress() }
        binding.buttonAudience.setOnClickListener { showAudienceSelection(null) }
        binding.buttonClearAudience.setOnClickListener { clearAudienceSubject.onNext(Unit) }
        // Either field changing re-checks the send button, but only the body decides it: a subject
        // with a blank body keeps send disabled.
        ObservableStream
            .mergeOptional(
                binding.editSubject.textChanges().toSharedLazy(),
                binding.editBody.textChanges().toSharedLazy(),
                null,
                null
            )
            .subscribeOnNext {
                binding.toolbarAttachment.buttonSend.isEnabled = binding.editBody.text.isNotBlank()
            }
            .addTo(disposables)
        if (postToEdit == null) {
            discardDialogMessageResId = R.string.discussion_discard_topic
            discardDialogTitleResId = R.string.discussion_discard_topic_title
        } else {
            when (postToEdit.itemType) {
                ItemType.DISCUSSION_SUBJECT -> {
                    binding.editSubject.setText(postToEdit.title.toDisplayText())
                    discardDialogMessageResId = R.string.discussion_discard_topic
                    discardDialogTitleResId = R.string.discussion_discard_topic_title
                }
                ItemType.DISCUSSION_POST -> {
                    if (postToEdit.hasReplies()) {
                        // A post that already has replies cannot take attachments while being
                        // edited.
                        binding.toolbarAttachment.allowAttachments = false
                        discardDialogMessageResId = R.string.discussion_discard_comment
                        discardDialogTitleResId = R.string.discussion_discard_comment_title
                    }
                }
            }
            binding.editBody.setText(postToEdit.excerpt.toDisplayText())
            // The flag is cleared after the first restore, so recreating the view does not
            // overwrite attachments the user has changed. A categoryDescription that URL cannot
            // parse is dropped, which leaves the list empty.
            if (viewModel.state.hasInitialAttachments) {
                // An attachment is only restored when its address is a valid URL
                binding.toolbarAttachment.attachments = listOfNotNull(
                    postToEdit.categoryDescription
                        ?.let { try { URL(it) } catch (e: Throwable) { null } }
                        ?.let { url ->
                            AttachedFileInfo(postToEdit.categoryId, Uri.parse(url.toString()), postToEdit.categoryTitle.orEmpty())
                        }
                )
                viewModel.state.hasInitialAttachments = false
            }
            isNewTopic()
        }
        // The texts are read at click time, and a blank body (for example only spaces) is filtered
        // out before a PostViewState is built, so submitPost never sees it.
        val sendMessageClick = binding.toolbarAttachment.buttonSend
            .clicks()
            .map { binding.editSubject.text.toString() to binding.editBody.text.toString() }
            .filter { (_, body) -> body.isNotBlank() }
            .map { (subject, body) -> PostViewState(subject = subject, body = body) }
            .toSharedLazy()
        val selectVisibility = selectVisibilitySubject.toSharedLazy()
        val audienceClick = selectAudienceSubject.toSharedLazy()
        val clearAudience = clearAudienceSubject.toSharedLazy()
        val initialEvent = ObservableStream.just(Unit)
        // The listener gets only a weak reference to the view model, so a pending result does not
        // hold it in memory.
        viewModel.router.listenForResult(DiscussionPostViewModel.TAG, AudienceSelectionListener(WeakReference(viewModel)))
        with(viewModel) {
            // startWithElement(false) makes the posting flag start as false, so send and back are
            // enabled before any submission begins.
            val disabledButton = CounterState()
            val errorStream = ErrorObservable()
            val isPostingStream = disabledButton.startWithElement(false)
                .doOnNext { state.isBackButtonEnabled = !it }
            val errors = errorStream.errorStream()
            // Each surviving click is turned into a submission through submitPost, sharing the
            // counter and error holder, and each result is handed to onPostSubmitted.
            val postStream = sendMessageClick
                .flatMap { post -> submitPost(post, disabledButton, errorStream) }
                .doOnNext { onPostSubmitted(it) }
            val visibilityStream = selectVisibility.map { onVisibilitySelected(it) }
            val audienceStream = audienceClick.doOnNext { onAudienceClicked() }
            // initialEvent makes the recipient views update once at start; after that, a clear or
            // a visibility choice runs its handler first and then re-reads isAudienceSelected.
            val recipientStream = ObservableStream
                .mergeOptional(initialEvent, clearAudience.map { onAudienceCleared() }, visibilityStream, null)
                .map { isAudienceSelected() }
            // The post chain does its work in doOnNext and flatMap, so nothing is submitted unless
            // it is subscribed here.
            postStream.subscribe().addTo(disposables)
            isPostingStream
                .subscribeOnNext { isPosting -> binding.toolbarAttachment.buttonSend.isEnabled = !isPosting }
                .addTo(disposables)
            // Only errors that pass HasResultFilter reach an error dialog, after
            // ExtractErrorLambda maps them to a Throwable.
            errors
                .filter(HasResultFilter)
                .map(ExtractErrorLambda)
                .subscribeOnNext { showError(it) }
                .addTo(disposables)
            // Subscribed only for its side effect: each back click in the sheet calls
            // onAudienceClicked.
            audienceStream.subscribe().addTo(disposables)
            recipientStream
                .subscribeOnNext { hasAudienceSelected -> updateAudienceViews(hasAudienceSelected) }
                .addTo(disposables)
            refusals.toSharedLazy()
                .subscribeOnNext { refusal -> onRefused(refusal) }
                .addTo(disposables)
        }
    }

    /**
     * A send refused: without a subject the user is told so and the subject takes the focus;
     * without a visibility or audience the audience sheet opens.
     */
    private fun onRefused(refusal: DiscussionPostViewModel.Refusal) {
        when (refusal) {
            DiscussionPostViewModel.Refusal.SUBJECT_REQUIRED -> {
                dialogManager.createDialog(
                    message = getString(R.string.message_title_error_message),
                    title = getString(R.string.message_error_subject_required_title)
                )
                // Focus is requested only while the fragment is resumed; at other times the dialog
                // is still shown but focus is left alone.
                if (isResumed) binding.editSubject.requestFocus()
            }
            DiscussionPostViewModel.Refusal.RECIPIENT_REQUIRED -> showAudienceSelection(null)
        }
    }

    private fun showError(error: Throwable) {
        dialogManager.createErrorDialog(error)
    }

    private companion object {
        /**
         * BUTTON_DISCARD is the id the back-press dialog listener matches to leave the screen.
         */
        const val BACK_PRESSED_DIALOG = "DialogBackPressed"
        const val BUTTON_DISCARD = "ButtonDiscard"
    }
}
