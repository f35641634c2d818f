package ui.base

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger

/**
 * View model whose work is split into tasks: each turns a stream of inputs into a stream of
 * outputs and tells whether it is running.
 */
abstract class TaskViewModel : BaseViewModel() {

    /**
     * Runs [run] for each input, at most [maxConcurrency] at a time.
     */
    inner class Task<Input : Any, Output : Any>(
        private val maxConcurrency: Int,
        private val run: (Input) -> Observable<Output>
    ) {
        private val running = AtomicInteger()

        val isRunning: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

        val loading: Observable<Boolean> get() = isRunning.distinctUntilChanged()

        /**
         * Every output of every run.
         */
        val results: PublishSubject<Output> = PublishSubject.create()

        fun process(input: Observable<Input>): Observable<Output> =
            input.flatMap({ value ->
                Observable.defer { run(value) }
                    .doOnSubscribe { isRunning.onNext(running.incrementAndGet() > 0) }
                    .doFinally { isRunning.onNext(running.decrementAndGet() > 0) }
                    .doOnNext { results.onNext(it) }
            }, maxConcurrency)

        operator fun invoke(input: Observable<Input>): Observable<Output> = process(input)
    }

    fun <Input : Any, Output : Any> createTask(
        maxConcurrency: Int = 1,
        run: (Input) -> Observable<Output>
    ): Task<Input, Output> = Task(maxConcurrency, run)

    fun <Input : Any, Output : Any> newTask(run: (Input) -> Observable<Output>): Task<Input, Output> =
        Task(1, run)
}
