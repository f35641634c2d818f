package app.ilt

import androidx.fragment.app.v0_2
import app.model3.CompletionState
import app.model3.RegistrationAction
import app.model3.Requirements
import app.model3.ScoreComparator
import app.rx.ObservableStream
import app.scheduling.AuthRepository
import app.session2.UnitRepository
import mediaui.BottomSheet
import io.reactivex.internal.operators.observable.ObservableJust
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel

class UnitPresenter(
    val schedulers: AuthRepository,
    val useCase: UnitRepository,
) : TaskViewModel() {
    var state: State = State()

    val store = createTask { actionInfo ->
        val (sessionId, unitId, action) = actionInfo
        // A missing session id, missing unit id or no loaded unitInfo each give an UNKNOWN failure
        // without touching the repository.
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
                // unitId and the stored courseId are passed to ResultMapper so the response can be
                // turned into a Result for this unit.
                useCase.loadTimeline(
                    sessionId,
                    unitId,
                    action,
                ).flatMap(
                    ResultMapper(this@UnitPresenter, unitId, courseId),
                    false,
                    Int.MAX_VALUE,
                ).r(schedulers.scheduler())
                    .A(schedulers.scheduler())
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

    /**
     * Fields are mutable so the presenter can update unitInfo and the sheet state in place.
     */
    data class State(
        var unitInfo: UnitInfo? = null,
        var sheetState: BottomSheet.SheetState? = null,
    )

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
            fun from(
                requirements: Requirements?,
                courseId: Int,
                completion: CompletionState?,
            ): UnitInfo {
                with(requirements) {
                    // The branches are checked in order, so completed or failed counters take
                    // priority over registration; F0 with any other completion falls through to
                    // the J0 checks.
                    val unitState =
                        if (this != null && v0_2.F0(this) && completion == CompletionState.completed
                        ) {
                            UnitState.Warning(
                                total = this.counter?.total ?: 0,
                                status = this.counter?.status ?: "",
                            )
                        } else if (this != null && v0_2.F0(this) && completion == CompletionState.failed
                        ) {
                            UnitState.Failure(
                                total = this.counter?.total ?: 0,
                                status = this.counter?.status ?: "",
                            )
                        } else if (
                            this != null && v0_2.J0(this) &&
                            (
                                    v0_2.A0(this)?.let { lesson ->
                                        lesson.items.orEmpty().all { v0_2.w0(it) }
                                    } ?: false
                                )
                        ) {
                            UnitState.Pending
                        } else if (this != null && v0_2.J0(this)) {
                            UnitState.Registered
                        } else {
                            // Null requirements always end up Empty with no sessions and no
                            // registered session.
                            UnitState.Empty
                        }
                    return UnitInfo(
                        sessions =
                            this?.prerequisites
                                ?.let { lessons ->
                                    lessons.sortedWith(
                                        ScoreComparator(),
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
                                ?.let { v0_2.A0(it) }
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

    sealed class Result {
        class Success(
            val unitInfo: UnitInfo,
        ) : Result()

        class Failure(
            val error: ErrorType,
        ) : Result()
    }
}
