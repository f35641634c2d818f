/*
 * Shows the posting overlay and its progress bar when the flag is true and hides them when it is
 * false. The keyboard is hidden only when posting starts, and the overlay text is set on every
 * call.
 */
package app.discussion.edit

import app.util.LocaleUtils
import com.ixnolor.android.application.R

class PostingStateLambda(private val viewModel: DiscussionEditFragment) : Function1<Boolean, Unit> {


    override fun invoke(postingState: Boolean) {
        if (postingState) viewModel.hideKeyboard()

        viewModel.binding.overlay.apply {
            LocaleUtils.setVisible(root, postingState, true)
            LocaleUtils.setVisible(overlayProgressBar, postingState, true)
            textViewOverlay.text = viewModel.getString(R.string.discussion_posting_topic)
        }
    }
}
