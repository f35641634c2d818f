/*
 * Holds the course id, the last loaded files, the error and loading streams, and the loader that
 * shares both streams.
 */
package app.files

import app.files2.SharedFileViewModel
import app.media.QuestionViewState
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.session2.CourseDataSource
import app.util2.Logger
import ui.base.TaskViewModel

/**
 * The View Model of a course's shared files: the files as last loaded, and the router that opens
 * one in the file viewer.
 *
 * @param router the router for this app
 * @param useCase the source of the course's shared files
 */
class SharedFilesViewModel(
    val router: Navigator,
    val useCase: CourseDataSource,
    crashLog: Logger
) : TaskViewModel() {

    /**
     * courseId stays -1 until the fragment copies it from the course screen.
     */
    data class State(var courseId: Int = -1)

    /**
     * A load of the files; a load that doesn't reload shows the files already loaded.
     */
    data class LoadParams(val reload: Boolean, val isUserInitiated: Boolean = false) : QuestionViewState(reload, isUserInitiated)

    data class SharedFileAndIndex(val file: SharedFileViewModel, val index: Int)

    val state = State()

    var items: List<SharedFileViewModel> = emptyList()

    val errors = ErrorObservable()

    val loading = CounterState()

    /**
     * Declared after errors and loading because it takes both, and property initializers run in
     * declaration order.
     */
    val loader = SharedFilesLoader(this, errors, loading)

    init {
        /**
         * Logs the screen once for each view model created.
         */
        crashLog.logInfo("SCREEN: Course files")
    }
}
