package app.course.permissions

import android.os.Looper
import android.os.Handler
import android.os.Bundle
import android.view.View
import app.deeplink.DeepLinker
import app.factory.Screen
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMainTabsBinding
import com.jakewharton.rxbinding4.view.clicks
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import kotlin.jvm.internal.Ref

/**
 * The main tabs after sign-in: courses, search, messages with the unread badge, discussions and
 * profile, each opened in the tabs' container.
 */
class MainTabsFragment : BaseFragment(R.layout.fragment_main_tabs) {

    val binding by viewBinding(FragmentMainTabsBinding::bind)

    val viewModel by viewModel<MainTabsViewModel>()

    private val deepLinker by inject<DeepLinker>()

    /**
     * The tab marked selected in the toolbar.
     */
    var selectedTab: Int = -1

    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Marks the toolbar button of the tab at [index] selected or not.
     */
    fun selectTab(index: Int, selected: Boolean) {
        buttonOf(viewModel.visibleTabs.getOrNull(index) ?: return).isSelected = selected
    }

    private fun buttonOf(screen: Screen): View = when (screen) {
        Screen.UNIFIED_SEARCH -> binding.toolbar.btnSearch
        Screen.MESSAGES -> binding.toolbar.btnMessages
        Screen.DISCUSSIONS -> binding.toolbar.btnDiscussions
        Screen.PROFILE -> binding.toolbar.btnProfile
        else -> binding.toolbar.btnCourses
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clicks = Observable.merge(MainTabsViewModel.ALL_TABS.map { screen ->
            buttonOf(screen).clicks().map { viewModel.visibleTabs.indexOf(screen) }
        })
        val output = viewModel.transform(refreshSubject.toSharedLazy(), clicks.toSharedLazy())

        output.permissions
            .subscribeOnNext(PermissionsVisibilityHandler(Ref.ObjectRef(), this))
            .addTo(disposables)
        ObservableStream.zipTwo(output.permissions, output.unreadMessages, PermissionBadgeHandler(this))
            .subscribe()
            .addTo(disposables)
        output.selectedTab
            .subscribeOnNext(PageSelectedHandler(this))
            .addTo(disposables)

        refreshSubject.onNext(Unit)
        // The tabs are ready: a pending link opens the main tabs first, then, once they are
        // ready again, its screens in them; after the navigation queued before, so that tabs a
        // sign-in opens twice get the screens in the last ones.
        Handler(Looper.getMainLooper()).post { deepLinker.handlePendingLink() }
    }
}
