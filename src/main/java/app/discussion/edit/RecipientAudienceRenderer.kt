/*
 * Draws the current visibility and audience into the recipient views. With no visibility, the
 * recipient row and audience options are hidden. Public and private hide the audience area and set
 * a label. The audience visibility shows the recipient's avatar, type label and name. If the
 * audience visibility has no recipient, the views are left as they were.
 */
package app.discussion.edit

import android.view.View
import androidx.core.content.ContextCompat
import adapter.click.AvatarView
import app.adapter.click.ImageSource
import app.audience.AudienceType
import app.discussion.model.TopicVisibility
import app.discussion2.TopicMeta
import com.ixnolor.android.application.R

class RecipientAudienceRenderer(private val viewModel: DiscussionEditFragment) :
    Function1<TopicMeta, Unit> {

    /**
     * Read through viewModel.imageLoader.value on each access; invoke reads it only once, into
     * loader.
     */
    private val imageLoader get() = viewModel.imageLoader.value

    override fun invoke(it: TopicMeta) {
        val recipientView = viewModel.recipientView

        when (it.visibility) {
            null -> {
                viewModel.recipientView.root.visibility = View.GONE
                viewModel.binding.apply {
                    // The audience arrow is shown only when isTopic is true and is gone otherwise.
                    buttonAudienceArrow.visibility = if (!viewModel.isTopic) View.GONE else View.VISIBLE
                }
                viewModel.audienceOptionsView.visibility = View.GONE
            }
            // Public and private both call setAudienceVisible(false) and change only the text of
            // the visibility label.
            TopicVisibility.public -> {
                viewModel.setAudienceVisible(false)
                recipientView.textViewVisibility.text = viewModel.getString(R.string.discussion_everyone)
            }
            TopicVisibility.private -> {
                viewModel.setAudienceVisible(false)
                recipientView.textViewVisibility.text = viewModel.getString(R.string.discussion_private)
            }
            TopicVisibility.audience -> {
                // With no recipient this branch changes nothing, so any earlier avatar and text
                // stay on screen.
                it.audience?.let {
                    viewModel.setAudienceVisible(true)
                    val recipientViewBinding = viewModel.recipientView
                    // Courses use the wide avatar views. Groups and every other audience type use
                    // the regular ones.
                    val recipient = if (it.type == AudienceType.course) {
                        AvatarView(
                            recipientViewBinding.groupAvatarWide,
                            recipientViewBinding.imageViewRecipientWide,
                            recipientViewBinding.imageViewRecipientMaskWide
                        )
                    } else {
                        AvatarView(
                            recipientViewBinding.groupAvatar,
                            recipientViewBinding.imageViewRecipient,
                            recipientViewBinding.imageViewRecipientMask
                        )
                    }

                    val loader = imageLoader

                    when (it.imageSource) {
                        // Uses the bundled drawable from iconRes, shows the avatar group and sets
                        // the mask's alpha to 0, which makes it fully transparent.
                        ImageSource.RESOURCE -> {
                            recipient.apply {
                                image.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        image.context,
                                        it.iconRes
                                    )
                                )
                                group.visibility = View.VISIBLE
                                mask.alpha = 0f
                            }
                        }
                        // Loads the URL into the avatar image and shows the group; the mask alpha
                        // is not changed here. A null URL, or any image source other than these
                        // two, leaves the avatar as it was.
                        ImageSource.URL -> {
                            it.imageUrl?.let { url ->
                                loader.load(
                                    url,
                                    recipient.image
                                )
                                recipient.group.visibility = View.VISIBLE
                            }
                        }
                        else -> {}
                    }
                    recipientView.apply {
                        // Picks a label for each known AudienceType; any other type gets an empty
                        // string.
                        textViewAudienceType.text = when (it.type) {
                            AudienceType.course -> {
                                viewModel.getString(R.string.discussion_audience_course_type)
                            }
                            AudienceType.group -> {
                                viewModel.getString(R.string.discussion_audience_group_type)
                            }
                            AudienceType.branch -> {
                                viewModel.getString(R.string.discussion_audience_branch_type)
                            }
                            AudienceType.user -> {
                                viewModel.getString(R.string.discussion_audience_user_type)
                            }
                            AudienceType.all_users -> {
                                viewModel.getString(R.string.message_recipients_all_users)
                            }
                            AudienceType.system_admins -> {
                                viewModel.getString(R.string.message_recipients_system_admins)
                            }
                            else -> ""
                        }
                        textViewRecipientName.text = it.name
                    }
                }
            }
        }
    }

}
