/*
 * Checks that a CounterState, which emits a boolean each time its state changes, is true while any
 * stream wrapped with trackActivity is still running and goes back to false only once the last of
 * them completes or is disposed. The setup swaps RxJava's io scheduler and the Android main-thread
 * scheduler for trampoline, and the teardown resets both plugins so later tests do not inherit
 * them.
 */
package app.rx

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CounterStateTest {

    @Before
    fun runOnTheTestThread() {
        // Trampoline runs each scheduled task on the calling thread before the call returns, so
        // every state change is already recorded when the next assertion runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun indicatorStaysOnUntilTheLastTrackedStreamEndsOrIsDisposed() {
        val indicator = CounterState()
        val states = indicator.test()
        val first = PublishSubject.create<Int>()
        val second = PublishSubject.create<Int>()

        first.trackActivity(indicator).test()
        val secondSubscription = second.trackActivity(indicator).test()
        first.onComplete()
        // The second stream is still subscribed when the first completes, so no false may follow
        // the true yet.
        states.assertValues(false, true)

        secondSubscription.dispose()
        states.assertValues(false, true, false)
    }

    @Test
    fun indicatorGoesOffWhenTrackedStreamsEndOnSeveralThreadsAtOnce() {
        val indicator = CounterState()
        val states = indicator.test()
        // With 2000 streams completing across 8 threads, decrements are very likely to overlap. A
        // lost update would leave the counter above zero and keep the indicator on.
        val streams = List(2000) { PublishSubject.create<Int>() }
        streams.forEach { it.trackActivity(indicator).test() }

        val threads = Executors.newFixedThreadPool(8)
        streams.map { stream -> threads.submit { stream.onComplete() } }.forEach { it.get() }
        threads.shutdown()

        assertEquals(0, indicator.counter.value)
        assertEquals(false, states.values().last())
    }
}
