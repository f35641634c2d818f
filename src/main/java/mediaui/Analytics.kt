package mediaui

import app.model3.CompletionStatus
import app.model3.Config
import app.model3.CourseItem
import app.model3.InputKind
import app.model3.Question
import app.model3.Report

/**
 * Tracks course content and reports its results.
 */
interface Analytics {

    /**
     * Factory interface for creating instances of [Analytics]s.
     */
    interface AnalyticsFactory {
        /**
         * The success callback receives a Result, which may be a Failure, and complete is called
         * separately.
         */
        fun create(id: Int,
                   success: (Result) -> Unit,
                   complete: () -> Unit): Analytics
    }

    /**
     * A Failure always carries a null Report; only a Success can hold state.
     */
    sealed class Result(val state: Report?) {
        class Success(state: Report?) : Result(state)
        /**
         * The error itself may be null.
         */
        class Failure(val error: Throwable?) : Result(null)
    }

    /**
     * Indicates that a content item/question has been processed.
     */
    fun track(id: Int, kind: InputKind, action: String?, value: Int?,
              state: Map<String, Any>?)

    /**
     * Update state with items and questions
     */
    fun update(
        total: Int,
        attempts: Int,
        status: CompletionStatus,
        completed: Boolean,
        score: Float?,
        items: List<CourseItem>? = null,
        questions: List<Question>? = null,
        state: Map<String, Any>? = null,
        config: Config? = null
    )

    /**
     * Reports the results of a content item.
     */
    fun report(id: Int, config: Config, state: Map<String, Any>?)
}
