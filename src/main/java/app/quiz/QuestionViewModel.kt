package app.quiz

import app.model3.Question
import ui.base.TaskViewModel

abstract class QuestionViewModel : TaskViewModel() {
    lateinit var _state: app.quiz.QuestionState

    /**
     * Current state, or null while it has not been set yet
     */
    val state: app.quiz.QuestionState?
        get() = try {
            // Reading an uninitialised lateinit throws, so this returns null until a state is
            // assigned.
            _state
        } catch (e: Throwable) {
            null
        }

    abstract var question: Question

    abstract val isReadOnly: Boolean

}
