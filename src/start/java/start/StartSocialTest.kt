/*
 * Exercises discussions and messages for a signed-in learner end to end: listing, sorting,
 * replying, liking, creating, editing and deleting topics, then reading, answering and composing
 * messages. Each test reaches its screen through the main tabs' toolbar and drives views by id. It
 * waits on fragments or adapter contents, then reads the stored topics, replies and message
 * folders through stored to show that each action reached the platform. The helpers share a
 * pattern: rows are laid out before a view holder is looked up, dialog texts are gathered from
 * fragments tagged as the app's alert dialogs, and bottom-sheet buttons are found in the sheet's
 * scroll content.
 */
package start

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.discussion.edit.DiscussionEditFragment
import app.message.send.MessageSendFragment
import app.messages.InboxFragment
import app.messages.MessageFolderFragment
import app.messages.MessageListFragment
import app.messages.SentMessagesFragment
import app.recipients.RecipientsFragment
import com.google.android.material.tabs.TabLayout
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop
import message.MessageSingleFragment
import recipients.SelectRecipientsFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.completion.CommentFragment
import app.course.permissions.MainTabsFragment
import app.discussion2.DiscussionSingleFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import discussion.list.DiscussionListFragment
import discussions.DiscussionPreviewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Discussions and messages from the start: the main tabs' buttons, the screens they open, the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartSocialTest : StartedApp() {

    /**
     * A getter, so the stored user record is read afresh on every access and each check sees its
     * current state.
     */
    private val lina get() = stored { userForToken("key-lina-2")!! }

    @Suppress("UNCHECKED_CAST")
    private fun replies(topicId: Int) = stored { topic(lina, topicId)["replies"] as List<Map<String, Any?>> }

    /** Lina signed in, the discussions tab opened from the main tabs. */
    private fun discussions(): Pair<FragmentActivity, DiscussionListFragment> {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        await { find<MainTabsFragment>(activity) }.binding.toolbar.btnDiscussions.performClick()
        return activity to await { find<DiscussionListFragment>(activity) }
    }

    /** The list's rows laid out, as shown. */
    private fun RecyclerView.row(position: Int): View {
        // measure(0, 0) passes UNSPECIFIED specs, so the list takes the height its rows want, and
        // the layout pass then binds the holders. The !! fails the test if the position still has
        // no holder.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theTopicsAreListedSortedAndOneOpensWithARepliedCommentedAndLikedThread() {
        val (activity, list) = discussions()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.discussions_recycler_view)
        val adapter = rows.adapter as DiscussionPreviewAdapter
        // Ids 302 then 301 is the default order, and the wait ends only once the adapter holds any
        // topics.
        assertEquals(listOf(302, 301), await { adapter.discussions.map { it.id }.takeIf { it.isNotEmpty() } })
        // The sort menu, opened from the toolbar's left button.
        list.requireView().findViewById<View>(R.id.left_button).performClick()
        assertEquals(View.VISIBLE, list.requireView().findViewById<View>(R.id.overlay_sort).visibility)
        list.requireView().findViewById<View>(R.id.sort_most_active_ever_button).performClick()
        // After this sort the list holds topic 301 alone, so the wait is for that exact list and
        // not just a change.
        assertEquals(listOf(301), await { adapter.discussions.map { it.id }.takeIf { it == listOf(301) } })

        rows.row(0).performClick()
        // Three items in the replies adapter mark the opened thread as fully loaded.
        val topic = await { find<DiscussionSingleFragment>(activity)?.takeIf { it.repliesAdapter.items.size == 3 } }
        assertEquals("Introduce yourself", topic.toolbar.title)

        // A reply to the topic, written on the comment screen.
        topic.requireView().findViewById<View>(R.id.comment_trigger_edit_text).performClick()
        val reply = await { find<CommentFragment>(activity) }
        reply.binding.editBody.setText("Hi all, I am Lina too.")
        reply.binding.toolbarAttachment.buttonSend.performClick()
        // A parent_id of 0 in the next check marks a reply to the topic itself, in contrast to the
        // comment later, whose parent is this reply.
        await { replies(301).size == 3 }
        val posted = replies(301).last()
        assertEquals("Hi all, I am Lina too." to 0, posted["body"] to posted["parent_id"])
        // Back on the topic, which shows it without a refresh.
        val thread = await { find<DiscussionSingleFragment>(activity)?.takeIf { it.repliesAdapter.items.size == 4 } }

        // A comment on that reply, and a like of it.
        val replyRow = thread.repliesAdapter.items.indexOfFirst { it.viewModel.threadId == posted["id"] }
        val threadRows = thread.requireView().findViewById<RecyclerView>(R.id.replies_recycler_view)
        threadRows.row(replyRow).findViewById<View>(R.id.likes_icon_button).performClick()
        // The like count shown on the row must read 1 before the stored reply is checked for voted
        // and votes_count.
        assertEquals("1", await { threadRows.row(replyRow).findViewById<TextView>(R.id.likes).text.toString().takeIf { it == "1" } })
        await { replies(301).single { it["id"] == posted["id"] }.let { it["voted"] == true && it["votes_count"] == 1 } }
        threadRows.row(replyRow).findViewById<View>(R.id.reply_text_view).performClick()
        val comment = await { find<CommentFragment>(activity) }
        comment.binding.editBody.setText("And welcome.")
        comment.binding.toolbarAttachment.buttonSend.performClick()
        await { replies(301).size == 4 }
        // A comment on the reply is stored with the reply's id as its parent_id.
        assertEquals("And welcome." to posted["id"], replies(301).last().let { it["body"] to it["parent_id"] })
        await { find<DiscussionSingleFragment>(activity)?.takeIf { it.repliesAdapter.items.size == 5 } }
    }

    /** The texts of the app's dialogs now shown. */
    private fun dialogTexts(activity: FragmentActivity): List<String> =
        activity.supportFragmentManager.fragments.filter { it.tag?.startsWith("DefaultAlertDialog-") == true }
            .flatMap { f -> f.view?.let(::texts).orEmpty() }

    /** A search typed in a recipients screen and the result named [name] tapped. */
    private fun pick(screen: Fragment, query: String, name: String) {
        screen.requireView().findViewById<EditText>(R.id.edit_search).setText(query)
        val results = screen.requireView().findViewById<RecyclerView>(R.id.results_recycler_view)
        // On one screen the results adapter is a RecipientAdapter. Otherwise the items come from a
        // RecipientsFragment's presenter, and the cast fails if the screen is neither.
        val items = { (results.adapter as? adapter.click.RecipientAdapter ?: (screen as RecipientsFragment).presenter).items }
        // indexOfFirst gives -1 until the searched name appears, and takeIf turns that into null
        // so the wait does not end on it.
        val at = await { items().indexOfFirst { it.name == name }.takeIf { it >= 0 } }
        results.row(at).findViewById<View>(R.id.text_name).performClick()
    }

    private fun sheetButton(activity: FragmentActivity, id: Int): View =
        await { activity.findViewById<LinearLayout>(R.id.scroll_content)?.getChildAt(0)?.findViewById<View>(id) }

    @Test
    fun aTopicForACourseFoundBySearchIsRefusedWithoutSubjectThenCreatedEditedAndDeleted() {
        val (activity, list) = discussions()
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.discussions_recycler_view).adapter as DiscussionPreviewAdapter
        await { adapter.discussions.isNotEmpty() }
        // The right toolbar button is clicked only once it is visible, which happens after the
        // topics have loaded.
        await { list.requireView().findViewById<ToolbarTop>(R.id.toolbar_top).rightButton.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val edit = await { find<DiscussionEditFragment>(activity) }

        // The audience: the sheet's audience button opens the search, where a course is picked.
        edit.requireView().findViewById<View>(R.id.button_audience).performClick()
        // The form's audience button opens a sheet, and the sheet's own button with the same id
        // opens the search.
        sheetButton(activity, R.id.button_audience).performClick()
        pick(await { find<SelectRecipientsFragment>(activity) }, "Compl", "Compliance")
        val form = await { find<DiscussionEditFragment>(activity) }.requireView()

        // Without a subject the topic is refused.
        form.findViewById<EditText>(R.id.edit_body).setText("Who is taking the quiz this week?")
        idle()
        form.findViewById<View>(R.id.button_send).performClick()
        val refusal = await { dialogTexts(activity).takeIf { it.isNotEmpty() } }
        assertTrue(refusal.contains(activity.getString(R.string.message_error_subject_required_title)))
        // The refused topic must not be stored: the count stays at the two topics listed at the
        // start.
        assertEquals(2, (stored { topics(lina) }["discussions"] as List<*>).size)

        form.findViewById<EditText>(R.id.edit_subject).setText("Quiz week")
        form.findViewById<View>(R.id.button_send).performClick()
        @Suppress("UNCHECKED_CAST")
        val created = await { (stored { topics(lina) }["discussions"] as List<Map<String, Any?>>).firstOrNull { it["title"] == "Quiz week" } }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Compliance"), (created["audience_options"] as Map<String, List<Map<String, Any?>>>)["courses"]!!.map { it["name"] })
        // The stored id is a Number of unspecified type, so it is converted before comparing with
        // the adapter's ids.
        val id = (created["id"] as Number).toInt()
        // Back on the list, which holds it.
        await { find<DiscussionListFragment>(activity)?.let { adapter.discussions.any { it.id == id } } }

        // Opened, edited from its post menu.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.discussions_recycler_view)
        rows.row(adapter.discussions.indexOfFirst { it.id == id }).performClick()
        var topic = await { find<DiscussionSingleFragment>(activity)?.takeIf { it.repliesAdapter.items.isNotEmpty() } }
        val topicRows = topic.requireView().findViewById<RecyclerView>(R.id.replies_recycler_view)
        // Row 0 is the topic's own post, whose more-actions button opens the post menu.
        topicRows.row(0).findViewById<View>(R.id.button_more_actions).performClick()
        sheetButton(activity, R.id.button_edit).performClick()
        val editing = await { find<DiscussionEditFragment>(activity) }.requireView()
        editing.findViewById<EditText>(R.id.edit_body).setText("Who takes the quiz on Friday?")
        editing.findViewById<View>(R.id.button_send).performClick()
        await { stored { topic(lina, id) }["body"] == "Who takes the quiz on Friday?" }

        // Deleted from its post menu: gone from the stand-in, and the app is back on the list, without it.
        topic = await { find<DiscussionSingleFragment>(activity)?.takeIf { it.repliesAdapter.items.isNotEmpty() } }
        topic.requireView().findViewById<RecyclerView>(R.id.replies_recycler_view).row(0).findViewById<View>(R.id.button_more_actions).performClick()
        sheetButton(activity, R.id.button_delete).performClick()
        @Suppress("UNCHECKED_CAST")
        await { (stored { topics(lina) }["discussions"] as List<Map<String, Any?>>).none { it["id"] == id } }
        // Yields the list's adapter only when no topic screen remains, so the wait below also
        // covers the return to the list.
        val shown = { find<DiscussionListFragment>(activity)?.takeIf { find<DiscussionSingleFragment>(activity) == null }?.requireView()
            ?.findViewById<RecyclerView>(R.id.discussions_recycler_view)?.adapter as DiscussionPreviewAdapter? }
        // The list is back to its two original topics in their default order, and the deleted id
        // is absent.
        assertEquals(listOf(302, 301), await { shown()?.discussions?.map { it.id }?.takeIf { it.isNotEmpty() && id !in it } })
    }

    /** Lina signed in, the messages tab opened from the main tabs. */
    private fun messages(): Pair<FragmentActivity, MessageListFragment> {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        await { find<MainTabsFragment>(activity) }.binding.toolbar.btnMessages.performClick()
        return activity to await { find<MessageListFragment>(activity) }
    }

    private fun MessageFolderFragment.titles() =
        adapter.messages.takeIf { !binding.swipeRefresh.isRefreshing && it.isNotEmpty() }?.map { it.title }

    @Suppress("UNCHECKED_CAST")
    private fun folder(user: Map<String, Any?>, sent: Boolean) =
        stored { folder(user as MutableMap<String, Any?>, sent) }["messages"] as List<Map<String, Any?>>

    @Test
    fun theInboxListsAMessageThatIsReadMarkedReadAndAnsweredThenTheSentPageListsTheAnswer() {
        val (activity, tab) = messages()
        val inbox = await { find<InboxFragment>(activity)?.takeIf { it.titles() != null } }
        assertEquals(listOf("Welcome"), inbox.titles())

        inbox.binding.recyclerMessages.row(0).performClick()
        val message = await { find<MessageSingleFragment>(activity) }
        // Opening the message marks the inbox's single stored message as viewed.
        await { folder(lina, false).single()["viewed"] == true }
        assertEquals("Welcome", await { message.binding.textViewTitle.text.toString().takeIf { it.isNotEmpty() } })

        message.binding.editTextReply.setText("Thanks, glad to be here.")
        message.binding.toolbarAttachment.buttonSend.performClick()
        val answer = await { folder(lina, true).singleOrNull() }
        assertEquals("Welcome" to "Thanks, glad to be here.", answer["title"] to answer["body"])
        // The answer also lands in the original sender's inbox, as the only message there.
        assertEquals(listOf(answer["id"]), folder(stored { userForToken("key-ada-1")!! }, false).map { it["id"] })

        // The sent page lists it.
        await { find<MessageListFragment>(activity) }.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals(listOf("Welcome"), await { find<SentMessagesFragment>(activity)?.titles() })
    }

    @Test
    fun aNewMessageIsRefusedWithoutRecipientAndSubjectThenSentToOneFoundBySearchWithItsDraftKept() {
        val (activity, tab) = messages()
        await { find<InboxFragment>(activity)?.titles() }
        tab.requireView().findViewById<ToolbarTop>(R.id.toolbar_top).rightButton.performClick()
        var compose = await { find<MessageSendFragment>(activity) }

        // Without a recipient: refused by the platform.
        compose.binding.editSubject.setText("Study group")
        compose.binding.editText.setText("Shall we study together?")
        compose.binding.toolbarAttachment.buttonSend.performClick()
        await { dialogTexts(activity).takeIf { it.isNotEmpty() } }
        // The refusal is shown as a dialog, and nothing is added to the sent folder.
        assertEquals(emptyList<Any>(), folder(lina, true))

        // A recipient found by search; the subject and text typed are kept as the draft meanwhile.
        compose = await { find<MessageSendFragment>(activity) }
        compose.binding.buttonRecipients.performClick()
        pick(await { find<RecipientsFragment>(activity) }, "oma", "Omar Okafor")
        // The compose screen is awaited until the picked recipient is in its recipients adapter.
        // The subject and body typed before the search are then checked as still present.
        compose = await { find<MessageSendFragment>(activity)?.takeIf { it.recipientsAdapter.itemCount > 0 } }
        assertEquals("Study group" to "Shall we study together?", compose.binding.editSubject.text.toString() to compose.binding.editText.text.toString())

        // Without a subject: refused.
        compose.binding.editSubject.setText("")
        compose.binding.toolbarAttachment.buttonSend.performClick()
        // This wait is for the subject-required text specifically, not for any dialog at all.
        await { dialogTexts(activity).takeIf { it.contains(activity.getString(R.string.message_error_subject_required_title)) } }
        assertEquals(emptyList<Any>(), folder(lina, true))

        compose.binding.editSubject.setText("Study group")
        compose.binding.toolbarAttachment.buttonSend.performClick()
        val sent = await { folder(lina, true).singleOrNull() }
        assertEquals("Study group" to "Shall we study together?", sent["title"] to sent["body"])
        @Suppress("UNCHECKED_CAST")
        val omar = stored { userForToken(signIn("omar", "omar-learns-3")["token"] as String)!! }
        assertEquals(listOf("Study group"), folder(omar, false).map { it["title"] })
    }
}
