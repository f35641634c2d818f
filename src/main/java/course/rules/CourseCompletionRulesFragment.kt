/*
 * Shows a course's completion rules as a list inside a CourseDetailsFragment, which loads the data
 * for every tab. On view creation it takes the parent's CourseViewModel, forwards both a
 * first-load request and each pull-to-refresh to the parent's refreshSubject, and registers a
 * RulesStateHandler with the parent under the "RULES" key. Back presses are passed to the parent
 * when there is one.
 */
package course.rules

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentCourseCompletionRulesBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate


import course.details.CourseDetailsBaseFragment
import app.course.download2.CourseDetailsFragment
import app.course.screen.CourseViewModel

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

import app.util2.EventLogger

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.rx.ObservableStream
import app.rx.toSharedLazy

/**
 * A [Fragment] which shows the rules for course completion.
 */
class CourseCompletionRulesFragment : CourseDetailsBaseFragment(R.layout.fragment_course_completion_rules) {

    /**
     * Only valid between onViewCreated and onDestroyView, like the two overrides below that read
     * from it.
     */
    val binding by FragmentViewBindingDelegate(this, FragmentCourseCompletionRulesBinding::bind)

    /**
     * The [EventLogger] used to report errors.
     */
    val logger: EventLogger by inject()

    val adapter by lazy { CourseRulesAdapter(this) }

    /**
     * Each Unit pushed here becomes a load request carrying the view model's refreshParams as read
     * at that moment.
     */
    val refreshSubject = BehaviorSubject.create<Unit>()

    /**
     * Only set when the parent is a CourseDetailsFragment; reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CourseViewModel

    override val recyclerView get() = binding.recyclerView

    override val swipeRefreshLayout get() = binding.swipeRefreshLayout

    override fun handleBackPress(): Boolean {
        // Outside a CourseDetailsFragment the base class decides.
        val parent = parentFragment as? CourseDetailsFragment ?: return super.handleBackPress()
        return parent.handleBackPress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val parent = parentFragment as? CourseDetailsFragment ?: return
        // Hands the parent an empty block under the same "RULES" key used in onViewCreated, in
        // place of this view's handler.
        parent.runWhenStateReady("RULES") {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter

        val parent = parentFragment as? CourseDetailsFragment
        if (parent != null) {
            viewModel = parent.getViewModel<CourseViewModel>()

            // Both refresh sources are forwarded to the parent's subject, which does the loading
            // for every tab.
            // A pull to refresh reloads the course from the server; the first load may use the
            // stored copy.
            val requests = refreshSubject.map { viewModel.state.refreshParams }.toSharedLazy()
            val pullRefreshes = binding.swipeRefreshLayout.refreshes().toSharedLazy()
                .map { viewModel.state.refreshParams.apply { forceRefresh = true } }
            // The subscription is added to the base class's disposables, not kept separately.
            ObservableStream.mergeOptional(requests, pullRefreshes, null, null)
                .subscribeOnNext { parent.refreshSubject.onNext(it) }
                .addTo(disposables)

            parent.runWhenStateReady("RULES", RulesStateHandler(this))
            // Sent only after the subscription and handler exist, so the first load reaches the
            // parent.
            refreshSubject.onNext(Unit)
        }
        // Called whether or not a parent was found.
        onViewCreatedListener?.invoke(this)
    }

    /**
     * No padding is applied to this layout.
     */
    override fun setPaddingOnLayout(view: View, view1: View?) = Unit
}
