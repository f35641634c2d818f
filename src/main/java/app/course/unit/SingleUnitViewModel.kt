package app.course.unit

import app.rx.ErrorObservable
import app.model3.Course as CourseUnit
import app.model3.Question
import app.util2.EventLogger
import app.util2.Logger
import download.DownloadItem
import mediaui.Analytics
import mediaui.BottomSheet
import mediaui.SheetController
import app.navigation2.Navigator
import app.session2.UnitRepository
import concurrent.schedulers.AuthRepository
import server.WebServer
import ui.base.TaskViewModel
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import app.rx.trackError
import koin.android.AndroidInstanceResolver
import util.nullable.OptionalResult
import app.model3.AccessState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SingleUnitViewModel(
	crashLog: Logger,
	val log: EventLogger,
	val config: DownloadItem,
	private val schedulers: AuthRepository,
	private val webServer: WebServer,
	val unitCompletionHelperFactory: Analytics.AnalyticsFactory,
	val router: Navigator,
	val moodManager: SheetController,
	val useCase: UnitRepository
) : TaskViewModel() {
	/**
	 * Current state
	 */
	data class State(
		var courseId: Int = -1,
		var unitId: Int = -1,
		/**
		 * The ID of the last unit viewed.
		 */
		var lastUnitViewedId: Int = -1,
		var isCompleting: Boolean = false,
		var isFullScreen: Boolean = false,
		/**
		 * The position of the unit that was previously shown.
		 */
		var previouslyShownUnitPosition: Int = -1,
		var questionSheetState: BottomSheet.SheetState? = null,
		var feedbackSheetState: BottomSheet.SheetState? = null,
		val unitCache: MutableList<CourseUnit> = mutableListOf(),
		var feedbackText: String = "",
		var feedbackUnitId: Int = -1,
		/**
		 * The result of the last completion, and the unit ID it concerns.
		 */
		var lastCompletionResult: Pair<Int, AnswerResult>? = null
	)

	/**
	 * Result of unit completion attempt, combined with the [AnswerRecord] which lead to that result.
	 */
	class AnswerResult(
		val answer: AnswerRecord,
		val success: Boolean
	)

	/**
	 * Answer given for a unit.
	 */
	class AnswerRecord(
		val time: Int,
		val answers: Question? = null,
		val completed: Boolean = false
	)

	/**
	 * Current screen state.
	 */
	val state = State()

	/**
	 * Subject emitting errors.
	 */
	internal val stateSubject: BehaviorSubject<Throwable> = BehaviorSubject.create()

	lateinit var course: app.progress.Course

	internal val unitCache = ErrorObservable()

	/**
	 * The web server is started here and stopped only in dispose, so each view model owns one
	 * running server for its lifetime.
	 */
	init {
		// Start the internal web server.
		webServer.start()

		// Runs at construction, so the ids are still their -1 defaults in this log line.
		crashLog.logInfo("SCREEN: Single unit (course id ${state.courseId} unit id ${state.unitId})")
	}

	/**
	 * Completion task for the currently shown unit.
	 */
	internal val unitStateLoader: TaskViewModel.Task<Int, Analytics.Result> = createTask { unitId: Int ->
		val unit = state.unitCache.find { it.getId() == state.unitId }
		val task = CompletionSubscriber(
			this,
			unit,
			unitId
		)
		Observable.create(task)
	}

	override fun destroy() {
		disposables.dispose()
		webServer.stop()
	}

	/**
	 * Check if the specified unit is available, based on a specific unit index – NOT ID.
	 * The index corresponds to the one inside cached unit list.
	 * If there is no unit at that index, -1 is used as unit ID.
	 */
	fun loadUnitAt(p: Int): Observable<Boolean> {
		// Out-of-range indexes give null, and the status is then requested for unit id -1.
		val unit = state.unitCache.getOrNull(p)

		return useCase.loadQuestionSet(state.courseId, unit?.getId() ?: -1)
			.map { it == AccessState.Available }
			.observeOn(schedulers.mainThread())
	}

	/**
	 * Loads the course and its units; the units are kept in the cache the completion and the
	 * neighbour checks read.
	 */
	fun loadUnit(forceUpdate: Boolean): ObservableStream<AndroidInstanceResolver, List<CourseUnit>> =
		useCase.getCourse(state.courseId, forceUpdate)
			.map { loaded ->
				course = loaded
				val units = loaded.children.orEmpty()
				state.unitCache.clear()
				state.unitCache.addAll(units)
				units
			}
			.trackError(unitCache)
			.toSharedIgnoringErrors()

	fun mapState(units: List<CourseUnit>): OptionalResult<*> = UnitListMapper(this)(units)

	fun indexFind(units: List<CourseUnit>): Int = UnitIndexFinder(this)(units)

	fun unitFound(index: Int): Boolean = UnitFoundCheck(this)(index)

	fun completion(record: AnswerRecord): ObservableStream<AndroidInstanceResolver, AnswerResult> = CompletionHandler(this)(record)
}
