package app.course.unit

import app.rx.ErrorObservable
import app.model3.CourseUnit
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

internal class SingleUnitViewModel(
	crashLog: Logger,
	private val log: EventLogger,
	private val config: DownloadItem,
	private val schedulers: AuthRepository,
	private val webServer: WebServer,
	private val unitCompletionHelperFactory: Analytics.AnalyticsFactory,
	private val router: Navigator,
	private val moodManager: SheetController,
	private val useCase: UnitRepository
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
		val unitId: Int,
		val answers: Question?,
		val completed: Boolean
	)

	/**
	 * Current screen state.
	 */
	internal val state = State()

	/**
	 * Subject emitting errors.
	 */
	internal val errorSubject: om.a_2<Throwable> = om.a_2.H()

	lateinit var course: app.progress.Course

	private val unitCache = ErrorObservable()

	/**
	 * The web server is started here and stopped only in dispose, so each view model owns one
	 * running server for its lifetime.
	 */
	init {
		// Start the internal web server.
		webServer.start()

		// Runs at construction, so the ids are still their -1 defaults in this log line.
		crashLog.log("SCREEN: Single unit (course id ${state.courseId} unit id ${state.unitId})")
	}

	/**
	 * Completion task for the currently shown unit.
	 */
	private val unitStateLoader: TaskViewModel.Task<Int, Analytics.CompletionResult> = createTask { unitId: Int ->
		val unit = state.unitCache.find { it.id == state.unitId }
		val task = CompletionSubscriber(
			self = this,
			unit = unit,
			unitId = unitId
		)
		dm.d_2(task)
	}

	override fun dispose() {
		disposables.dispose()
		webServer.stop()
	}

	/**
	 * Check if the specified unit is completed, based on a specific unit index – NOT ID.
	 * The index corresponds to the one inside cached unit list.
	 * If there is no unit at that index, -1 is used as unit ID.
	 */
	fun checkUnitCompleted(p: Int): sl.j_2<Boolean> {
		// Out-of-range indexes give null, and the status is then requested for unit id -1.
		val unit = state.unitCache.getOrNull(p)

		return useCase.unitStatus(state.courseId, unit?.id ?: -1)
			.o { it.completed }
			.r(schedulers.mainThread())
	}
}
