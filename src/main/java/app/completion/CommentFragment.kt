/*
 * Runs the screen for writing and sending a discussion answer, with Rx streams bound to its views
 * and added to the fragment's disposables. Text changes and the sending counter both set the send
 * button's enabled flag. A click builds a TextSource from the body and attachments and passes it
 * through ReplyMapper, the presence filter and ResultExtractor to ReplySender, whose results reach
 * SuccessHandler.
 */
package app.completion

import android.os.Bundle
import android.view.View
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentDiscussionCommentBinding
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.kotlin.addTo
import message.TextSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.setPaddingOnLayout

/**
 * Where a reply to a topic, or a comment on a reply, is written and sent; once sent the
 * discussion is shown again, at the post answered.
 */
class CommentFragment : BaseFragment(R.layout.fragment_discussion_comment) {

    val viewModel: CommentViewModel by viewModel()
    val binding by viewBinding(FragmentDiscussionCommentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingOnLayout(binding.containerComment, null)
        // The topic row is the published post: answering it is a reply, answering a reply is a
        // comment.
        binding.toolbar.title = getString(
            if (viewModel.state.reply?.isPublished != false) R.string.discussion_new_reply else R.string.discussion_new_comment
        )
        // The left button pops this screen without sending anything.
        binding.toolbar.leftButton.setOnClickListener { router.pop() }

        // Made anew on each onViewCreated; every send gets this same counter and error stream.
        val sending = CounterState()
        val errors = ErrorObservable()
        // Sending needs some text; nothing is sent while a send runs.
        binding.editBody.textChanges().toSharedLazy()
            .subscribeOnNext { binding.toolbarAttachment.buttonSend.isEnabled = it.isNotBlank() }
            .addTo(disposables)
        // Both subscriptions write the same flag, and the latest event wins. This one re-checks
        // the body, so a finished send leaves a blank body disabled.
        sending.toSharedLazy()
            .subscribeOnNext { busy -> binding.toolbarAttachment.buttonSend.isEnabled = !busy && binding.editBody.text.isNotBlank() }
            .addTo(disposables)
        // The body and attachments are read when the click arrives, and flatMap lets a later
        // send's stream run alongside an earlier one.
        binding.toolbarAttachment.buttonSend.clicks().toSharedLazy()
            .map { TextSource(binding.editBody.text.toString(), binding.toolbarAttachment.attachments) }
            .map(ReplyMapper(viewModel))
            .filter(ResultPresencePredicate)
            .map(ResultExtractor)
            .flatMap { ReplySender(viewModel, sending, errors)(it) }
            .subscribeOnNext(SuccessHandler(viewModel))
            .addTo(disposables)
    }
}
