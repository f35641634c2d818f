/*
 * Checks the task made by createTask. process runs the given function on each input, results
 * repeats every output, and isRunning goes from false to true and back to false around a run,
 * whether the run completes or fails.
 */
package ui.base

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Test

class TaskViewModelTest {

    private class Model : TaskViewModel()

    @Test
    fun taskRunsEachInputAndIsRunningOnlyMeanwhile() {
        val reply = PublishSubject.create<String>()
        val task = Model().createTask<Int, String> { reply.map { text -> "$text$it" } }
        val running = task.isRunning.test()
        val results = task.results.test()

        val output = task.process(Observable.just(1)).test()
        reply.onNext("a")
        reply.onComplete()

        output.assertValues("a1").assertComplete()
        results.assertValues("a1")
        /**
         * The first false is the value emitted on subscription, before process was called.
         */
        running.assertValues(false, true, false)
    }

    @Test
    fun failedRunPassesTheErrorOnAndStopsRunning() {
        val error = IllegalStateException("offline")
        val task = Model().createTask<Int, String> { Observable.error(error) }
        val running = task.isRunning.test()

        task.process(Observable.just(1)).test().assertError(error)

        running.assertValues(false, true, false)
    }
}
