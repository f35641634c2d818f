package app.rx

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CounterStateTest {

    @Before
    fun runOnTheTestThread() {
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
        states.assertValues(false, true)

        secondSubscription.dispose()
        states.assertValues(false, true, false)
    }
}
