package app.messages

import android.os.Bundle
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import app.domain.message.MessageFolder
import app.factory.MessageDraftEditFactory
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMessageListBinding
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.kotlin.addTo
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import drafts.MessageDraft
import mediaui.SheetController
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tabs.TabConfig
import tabs.TabMediatorHelper
import tabs.TabPagerAdapter
import ui.base.BaseFragment
import ui.base.MarginAdjuster

/**
 * Tab container for inbox and sent message folders
 */
class MessageListFragment : BaseFragment(R.layout.fragment_message_list) {

    //
    // Members
    //

    /**
     * MVI View Model access
     */
    private val viewModel: MessageListViewModel by viewModel()

    /**
     * ViewBinding access
     */
    private val binding by FragmentViewBindingDelegate(this, FragmentMessageListBinding::bind)

    private val screenTracker: SheetController by inject()

    /**
     * Message folders
     */
    private val folders = listOf(
        MessageFolder.inbox,
        MessageFolder.sent
    )

    /**
     * When set, the sent tab is selected on the next resume
     */
    private var switchToSentTab = false

    //
    // Overrides
    //

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        screenTracker.setExpanded(false)
        // Set by the flash stream; the switch waits for resume so the pager is attached and
        // visible before it animates to the second tab.
        if (switchToSentTab) {
            binding.messagesFolderViewPager.post {
                // Index 1 is the sent folder, matching the order of the tab configs.
                binding.messagesFolderViewPager.setCurrentItem(1, true)
            }
            // Cleared after the switch so later resumes keep whatever tab the user chose.
            switchToSentTab = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup inbox / sent tabs
        val tabs = listOf(
            TabConfig(
                title = getString(R.string.messages_inbox),
                factory = InboxTabFactory
            ),
            TabConfig(
                title = getString(R.string.messages_sent),
                factory = SentTabFactory
            )
        )
        // Swipes between tabs are disabled
        binding.messagesFolderViewPager.isUserInputEnabled = false

        val adapter = TabPagerAdapter(this, tabs)

        // The pager is given its adapter here, so later setCurrentItem calls depend on this
        // running first in onViewCreated.
        TabMediatorHelper.attach(
            binding.messagesFolderViewPager,
            adapter,
            binding.tabs,
            R.style.IxnoLorTheme2_Messages_Tabs_Text
        )

        // Runs once before the tabs are drawn
        val tabLayout = binding.tabs
        // Margins are adjusted before the first draw so the tabs never appear with their
        // unadjusted layout.
        OneShotPreDrawListener.add(tabLayout, MarginAdjuster(tabLayout, this, tabLayout))

        // Emits once when the view is created
        val firstScreenRefreshSubject = ObservableStream.just(Unit)

        // Handle compose button click
        val composeMessageClicks = binding.toolbarTop.rightButton
            .clicks()
            .toSharedLazy()

        with(viewModel) {

            //
            // Handle sent message notifications
            //

            val weakViewModel = WeakReference(this)
            // The view model is reached through a WeakReference so the result callback held by the
            // router does not keep it alive; once it is gone the result is dropped.
            router.listenForResult(MessageListViewModel.TAG) { messageId ->

                val safeMessageId = messageId as? Int ?: -1
                // A result that is not an Int becomes -1, which the positive-id checks below treat
                // as nothing to flash.
                weakViewModel.get()?.state?.messageIdToFlash = safeMessageId

                weakViewModel.get()?.flashMessage?.onNext(Unit)
            }

            // The one-shot start emission lets an id stored before the view was recreated still be
            // acted on; only ids above zero pass the filter.
            val flashMessageIds = ObservableStream.mergeOptional(
                firstScreenRefreshSubject,
                flashMessage.toSharedLazy()
            )
                .filter { state.messageIdToFlash > 0 }
                .map {

                    // Get the ID of the message
                    // we'll need it to flash it
                    state.messageIdToFlash
                }

            // Open a blank message draft if user clicks on top right button
            val composeMessage = composeMessageClicks
                .doOnNext {

                    // Create blank draft
                    val emptyDraft = MessageDraft(
                        subject = "",
                        text = "",

                        // No recipient was selected
                        recipients = mutableListOf(),

                        // No attachments were added
                        attachment = null,
                    )

                    // Display it
                    router.push(
                        BaseFragmentEntry(
                            Screen.MESSAGE_SEND,
                            MessageDraftEditFactory(messageDraft = emptyDraft)
                        )
                    )
                }

            //
            // Subscriptions
            //

            flashMessageIds.subscribeOnNext { switchToSentTab = true }
                .addTo(this@MessageListFragment.disposables)
            // Both subscriptions go into the fragment's disposables so their lifetime follows the
            // fragment, not the view model.
            composeMessage.subscribe().addTo(this@MessageListFragment.disposables)
        }
    }
}
