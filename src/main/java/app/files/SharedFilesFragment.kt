/*
 * Lists a course's shared files and reloads them on request. Loads come from a subject that is fed
 * once when the view is created, and from the refresh controller's pull or retry. Each load goes
 * through the view model's loader, and the newest result replaces the adapter's files. The
 * controller shows empty, error and loading states from the same streams, and taps on a file go to
 * FileOpenHandler.
 */
package app.files

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.course.download2.CourseDetailsFragment
import app.course.screen.CourseViewModel
import app.media.SwipeRefreshController
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentCourseSharedFilesBinding
import com.ixnolor.android.core.application.util.LinearLayoutManagerWithoutPredictiveAnimations
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import course.details.CourseDetailsBaseFragment
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.nullable.OptionalResult

/**
 * The files shared in a course, a tab of the course details; a tapped file opens in the file
 * viewer.
 */
class SharedFilesFragment : CourseDetailsBaseFragment(R.layout.fragment_course_shared_files) {

    val binding by viewBinding(FragmentCourseSharedFilesBinding::bind)

    val viewModel by viewModel<SharedFilesViewModel>()

    /**
     * Lazy, so it is built on first use in onViewCreated, where it is attached to the list.
     */
    val adapter by lazy { SharedFilesAdapter(this) }

    /**
     * A PublishSubject keeps no value for late subscribers, so the first load is sent only after
     * everything below has subscribed.
     */
    private val loadSubject = PublishSubject.create<SharedFilesViewModel.LoadParams>()

    override val recyclerView: RecyclerView get() = binding.recyclerView

    override val swipeRefreshLayout: SwipeRefreshLayout get() = binding.swipeRefreshLayout

    override fun handleBackPress(): Boolean {
        // Back goes to the course details parent when there is one, and to the default handling
        // otherwise.
        val parent = parentFragment as? CourseDetailsFragment ?: return super.handleBackPress()
        return parent.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManagerWithoutPredictiveAnimations(requireContext())
        recyclerView.adapter = adapter

        (parentFragment as? CourseDetailsFragment)?.let { parent ->
            viewModel.state.courseId = parent.getViewModel<CourseViewModel>().state.courseId
        }

        val emptyView = EmptyOrErrorView.create(
            binding.filesContainer, R.drawable.ic_file,
            labelText = getString(R.string.course_files_empty)
        )
        val errorView = EmptyOrErrorView.create(
            binding.filesContainer, R.drawable.ic_error_general,
            labelText = getString(R.string.course_files_error)
        )
        val viewsHandler = SwipeRefreshController(
            emptyView, errorView, swipeRefreshLayout, getString(R.string.tap_to_retry), disposables
        )

        // Pull to refresh and retry load the files again; the first load is the screen's own.
        val loads = ObservableStream.mergeOptional(
            loadSubject.toSharedLazy(),
            viewsHandler.refreshState.map { SharedFilesViewModel.LoadParams(reload = true, isUserInitiated = true) }
        )
        // switchMap drops a running load when a new one starts, so only the latest load fills the
        // list.
        val files = loads.switchMap(viewModel.loader)
        files.subscribeOnNext {
            // Clearing and then adding replaces the whole list, so an empty result empties it.
            adapter.files.clear()
            adapter.files.addAll(it)
            adapter.notifyDataSetChanged()
        }.addTo(disposables)
        adapter.clicks.toSharedLazy().map(FileOpenHandler(viewModel)).subscribe().addTo(disposables)

        // Drives the controller from the loads, the result sizes, the loading counter and the
        // latest error, with each error wrapped as an optional.
        viewsHandler.bindRefreshState(
            loads.map { it },
            files.map { it.size },
            viewModel.loading.toSharedLazy(),
            viewModel.errors.subject.map { OptionalResult<Throwable?>(it.value) }.toSharedLazy()
        )

        // Reloads only when the view model holds no files. Otherwise, the files it already holds
        // are shown.
        loadSubject.onNext(SharedFilesViewModel.LoadParams(reload = viewModel.items.isEmpty()))
        onViewCreatedListener?.invoke(this)
    }

    /**
     * Padding is left unchanged for this layout.
     */
    override fun setPaddingOnLayout(view: View, parent: View?) = Unit
}
