/*
 * Runs a Realm write wrapped in MapperTransaction through Observable.create and checks both
 * outcomes. Off the main thread, the record is stored, and Unit is emitted before completion. On
 * the test's main thread, the subscription fails with IllegalStateException and nothing reaches
 * the store. Each test initialises Realm with a default configuration and deletes that realm
 * afterwards, so stored() sees only the current test's writes.
 */
package app.rx

import androidx.fragment.app.RealmHelpers
import app.data.realm.ProgressCounters
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The write form CourseRepository runs its transactions in: Observable.create(MapperTransaction { ... }). */
@RunWith(RobolectricTestRunner::class)
class MapperTransactionTest {

    private fun write(unitId: Int, courseId: Int) = Observable.create(MapperTransaction { realm: Realm ->
        realm.copyToRealmOrUpdate(ProgressCounters().apply {
            this.unitId = unitId
            this.courseId = courseId
        })
        // The tests expect Unit as the single value emitted, so the block ends by returning it
        // explicitly after the write.
        kotlin.Unit
    })

    private fun stored(): List<Pair<Int, Int>> = RealmHelpers.withRealm { realm ->
        realm.where(ProgressCounters::class.java).findAll().map { it.unitId to it.courseId }
    }

    @Before
    fun openDefault() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @After
    fun deleteFile() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
    }

    @Test
    fun aWriteOffTheMainThreadIsStoredThenUnitIsEmitted() {
        // subscribeOn moves the write to the io scheduler's thread, so awaitDone blocks for up to
        // five seconds until the result arrives.
        write(1, 10).subscribeOn(Schedulers.io()).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
            .assertValues(kotlin.Unit).assertComplete()

        assertEquals(listOf(1 to 10), stored())
    }

    @Test
    fun aWriteOnTheMainThreadIsRefusedAsAnErrorAndStoresNothing() {
        // Without subscribeOn, the subscription runs on the test thread, which Robolectric treats
        // as the main thread.
        write(1, 10).test().assertError(IllegalStateException::class.java).assertNoValues()

        assertEquals(emptyList<Pair<Int, Int>>(), stored())
    }
}
