/*
 * Sets the send button's clickable and enabled flags from the current text fields and ignores its
 * own argument. The title after ActivityUtils.trim must be non-empty. The message must also be
 * non-empty when isTopic is true. Example: title "Hi" with an empty message is enabled only when
 * isTopic is false.
 */
package app.discussion.edit

import app.util2.ActivityUtils

class SendButtonEnabler(private val viewModel: DiscussionEditFragment) : Function1<String, Unit> {
    override fun invoke(title: String) {
        val binding = viewModel.binding
        val trimTitle =
            ActivityUtils.trim(binding.editTextTitle.text.toString())

        val message = ActivityUtils.trim(binding.editTextMessage.text.toString())

        val enabled =
            trimTitle.isNotEmpty() && (message.isNotEmpty() || !viewModel.isTopic)

        binding.toolbar.buttonSend.apply {
            isClickable = enabled
            isEnabled = enabled
        }
    }

}
