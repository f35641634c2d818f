/*
 * Keeps the unit's current state and runs registration actions through the unit repository. Each
 * ActionInfo sent to store is checked for ids and a loaded unitInfo before the repository is
 * called. The timeline result is then turned into a Result by ResultMapper, with the load
 * subscribed on the io scheduler and observed on the main thread. UnitInfo.from derives the unit's
 * status and session list from the requirements and completion state.
 */
package app.ilt

import androidx.fragment.app.RealmHelpers
import app.model3.CompletionState
import app.model3.Lesson
import app.model3.RegistrationAction
import app.model3.Requirements
import app.model3.ScoreComparator
import app.rx.ObservableStream
import concurrent.schedulers.AuthRepository
import app.session2.UnitRepository
import mediaui.BottomSheet
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel

class UnitPresenter(
    val schedulers: AuthRepository,
    @JvmField
    val useCase: UnitRepository,
) : unit.ui.UnitState() {
    /**
     * store reads unitInfo when each action arrives, so it must be set before an action is sent;
     * until then every action fails with UNKNOWN.
     */
    var state: State = State()

    val store = createTask { actionInfo: ActionInfo ->
        val (sessionId, unitId, action) = actionInfo
        // A missing session id or unit id produces a single Failure(UNKNOWN) at once, without
        // touching the repository.
        if (sessionId == null) {
            ObservableJust(Result.Failure(ErrorType.UNKNOWN))
        } else if (unitId == null) {
            ObservableJust(Result.Failure(ErrorType.UNKNOWN))
        } else {
            this@UnitPresenter.state.unitInfo?.let { unitInfo ->
                val (
                    _,
                    courseId,
                ) = unitInfo
                // unitId comes from the action and courseId from the stored unitInfo. The flatMap
                // does not delay errors and sets no limit on concurrency.
                useCase.loadTimeline(
                    sessionId,
                    unitId,
                    action,
                ).flatMap(
                    ResultMapper(this@UnitPresenter, unitId, courseId),
                    false,
                    Int.MAX_VALUE,
                ).observeOn(schedulers.mainThread())
                    .subscribeOn(schedulers.io())
            } ?: ObservableJust(
                Result.Failure(
                    ErrorType.UNKNOWN,
                ),
            )
        }
    }

    enum class ErrorType {
        UNKNOWN,
        INVALID_ACTION,
        SESSION_FULL,
        SESSION_EXPIRED,
        USER_NOT_IN_SESSION,
        INVALID_PERMISSION,
    }

    data class State(
        var unitInfo: UnitInfo? = null,
        var sheetState: BottomSheet.SheetState? = null,
    )

    /**
     * isLoading is the stream ItemClickMapper debounces to update row buttons.
     */
    data class Output(
        val sessions: ObservableStream<AndroidInstanceResolver, List<IltSessionItem>>,
        val errors: ObservableStream<AndroidInstanceResolver, ErrorType>,
        val isLoading: ObservableStream<AndroidInstanceResolver, Boolean>,
    )

    data class UnitInfo(
        val sessions: List<IltSessionItem>,
        val courseId: Int,
        val status: UnitState,
        val registeredSession: IltSessionItem?,
    ) {
        companion object {
            @JvmStatic
            fun from(
                requirements: Requirements?,
                courseId: Int,
                completion: CompletionState?,
            ): UnitInfo {
                // The checks run in order. Graded and completed gives Warning; graded and failed
                // gives Failure. A registered session whose items have all ended gives Pending,
                // any other registration gives Registered, and everything else gives Empty. Null
                // requirements give Empty and no sessions.
                with(requirements) {
                    val unitState =
                        if (this != null && RealmHelpers.isGraded(this) && completion == CompletionState.completed
                        ) {
                            // A missing counter becomes total 0 and an empty status string; the
                            // same fallback applies to Failure.
                            UnitState.Warning(
                                total = this.counter?.total ?: 0,
                                status = this.counter?.status ?: "",
                            )
                        } else if (this != null && RealmHelpers.isGraded(this) && completion == CompletionState.failed
                        ) {
                            UnitState.Failure(
                                total = this.counter?.total ?: 0,
                                status = this.counter?.status ?: "",
                            )
                        } else if (
                            this != null && RealmHelpers.hasRegistration(this) &&
                            (
                                    RealmHelpers.registeredSession(this)?.let { lesson ->
                                        lesson.items.orEmpty().all { RealmHelpers.hasEnded(it) }
                                    } ?: false
                                )
                        ) {
                            UnitState.Pending
                        } else if (this != null && RealmHelpers.hasRegistration(this)) {
                            UnitState.Registered
                        } else {
                            UnitState.Empty
                        }
                    // Prerequisites are sorted by ScoreComparator, and only lessons whose access
                    // is done are kept. If none are done, the whole sorted list is used, e.g.
                    // three lessons with one done give one item, and with none done give three.
                    // Each item is built with the same unitState.
                    return UnitInfo(
                        sessions =
                            this?.prerequisites
                                ?.let { lessons ->
                                    lessons.sortedWith(
                                        ScoreComparator<Lesson>(),
                                    ).let { sortedLessons ->
                                        sortedLessons
                                            .filter { it.access?.isDone == true }
                                            .let { doneLessons ->
                                                doneLessons.ifEmpty { sortedLessons }
                                            }
                                    }
                                }
                                .orEmpty()
                                .map { IltSessionItem.fromSession(it, unitState) },
                        courseId = courseId,
                        status = unitState,
                        registeredSession =
                            this
                                ?.let { RealmHelpers.registeredSession(it) }
                                ?.let { IltSessionItem.fromSession(it, unitState) },
                    )
                }
            }
        }
    }

    data class ActionInfo(
        val sessionId: Int?,
        val unitId: Int?,
        val action: RegistrationAction,
    )

    /**
     * Success carries the rebuilt UnitInfo; Failure carries the ErrorType for the errors stream.
     */
    sealed class Result {
        class Success(
            val unitInfo: UnitInfo,
        ) : Result()

        class Failure(
            val error: ErrorType,
        ) : Result()
    }
}
