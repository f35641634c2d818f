/*
 * Runs CourseListSaver and plain lambdas through RealmTransactionRunner on the default Realm via
 * RealmHelpers.withRealm. It then reads ProgressCounters back as unitId-to-courseId pairs. Three
 * rules are pinned down: rows with the same key are replaced, a write that throws is rolled back,
 * and a transaction that is already open is left for its opener to commit or cancel.
 */
package app.course

import androidx.fragment.app.RealmHelpers
import app.data.realm.ProgressCounters
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealmTransactionRunnerTest {

    private fun counters(unitId: Int, courseId: Int) = ProgressCounters().apply {
        this.unitId = unitId
        this.courseId = courseId
    }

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
    fun savingAgainReplacesTheRowWithTheSameKey() {
        // Unit 2 is saved with course 20 and then with course 21. One row for unit 2 remains,
        // holding the later value.
        RealmHelpers.withRealm(RealmTransactionRunner(CourseListSaver(listOf(counters(1, 10), counters(2, 20)))))
        RealmHelpers.withRealm(RealmTransactionRunner(CourseListSaver(listOf(counters(2, 21)))))

        assertEquals(listOf(1 to 10, 2 to 21), stored())
    }

    @Test
    fun aFailingWriteIsCancelledAndLeavesNothing() {
        // The save runs first and the throw follows inside the same runner, so nothing may
        // survive.
        RealmHelpers.withRealm(RealmTransactionRunner { realm ->
            CourseListSaver(listOf(counters(1, 10)))(realm)
            throw IllegalStateException("write failed")
        })

        assertEquals(emptyList<Pair<Int, Int>>(), stored())
    }

    @Test
    fun aWriteInsideAnOpenTransactionIsLeftToItsOwner() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // The outer transaction is cancelled next, so the empty result shows that the runner did
        // not commit it.
        RealmHelpers.withRealm(RealmTransactionRunner(CourseListSaver(listOf(counters(1, 10)))))
        realm.cancelTransaction()
        realm.close()

        assertEquals(emptyList<Pair<Int, Int>>(), stored())
    }
}
