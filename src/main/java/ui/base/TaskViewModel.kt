/*
 * Base view model for tasks: each Task feeds a stream of inputs through its run function with
 * flatMap, counts the runs in flight to publish whether it is busy, and copies each output into
 * results. Outputs only flow, and the busy flag only moves, while the Observable that process
 * returns is subscribed.
 */
package ui.base

import app.rx.ObservableStream
import app.rx.toSharedLazy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger
import koin.android.AndroidInstanceResolver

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
        /**
         * Counts the runs currently subscribed; isRunning is true while this is above zero.
         */
        private val running = AtomicInteger()

        /**
         * Starts false, and as a BehaviorSubject it replays the latest value to each new
         * subscriber.
         */
        val isRunning: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

        val loading: Observable<Boolean> get() = isRunning.distinctUntilChanged()

        /**
         * [loading] for a view to follow: on the main thread, as views are touched only there.
         */
        val isRunningState: ObservableStream<AndroidInstanceResolver, Boolean> get() = loading.toSharedLazy()

        /**
         * Every output of every run.
         */
        val results: PublishSubject<Output> = PublishSubject.create()

        /**
         * defer calls run only when flatMap subscribes, so inputs beyond maxConcurrency wait
         * unstarted and are not counted; doFinally decrements after completion, error or disposal
         * alike.
         */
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

    /**
     * Same as createTask with its default of one run at a time.
     */
    fun <Input : Any, Output : Any> newTask(run: (Input) -> Observable<Output>): Task<Input, Output> =
        Task(1, run)
}
