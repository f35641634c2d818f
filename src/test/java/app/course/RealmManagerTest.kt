/*
 * Drives RealmManager's start-up against Realm files left at chosen schema versions. Version 25
 * must migrate to 26 and keep its rows. Version 3 must be wiped, unless the build config says a
 * migration is expected, in which case start-up throws IllegalStateException and leaves the file
 * alone. It also checks that clear throws on the test's own thread and deletes everything when run
 * from a separate worker thread.
 */
package app.course

import androidx.fragment.app.RealmHelpers
import app.data.realm.ProgressCounters
import app.util2.EventLogger
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.BuildConfig

@RunWith(RobolectricTestRunner::class)
class RealmManagerTest {

    /**
     * Drops every call, so RealmManager's logging has no effect on the tests.
     */
    private val log = object : EventLogger {
        override fun info(message: String, tag: String?) = Unit
        override fun warn(message: String, tag: String?) = Unit
        override fun debug(message: String, tag: String?) = Unit
        override fun error(err: Throwable, message: String?, tag: String?) = Unit
        override fun verbose(message: String, tag: String?) = Unit
        override fun wtf(err: Throwable, message: String?, tag: String?) = Unit
    }

    /**
     * needsMigration decides whether an unmigratable file is deleted or start-up fails.
     */
    private fun config(expectsMigration: Boolean) = object : BuildConfig {
        override val needsMigration = expectsMigration
    }

    private fun counters(unitId: Int, courseId: Int) = ProgressCounters().apply {
        this.unitId = unitId
        this.courseId = courseId
    }

    /** Leaves a stored file at the given schema version holding one row. */
    private fun storedAt(version: Long) {
        // Writes with an explicit schema version, so the file on disk records that version before
        // RealmManager opens it.
        val realm = Realm.getInstance(RealmConfiguration.Builder().schemaVersion(version).build())
        realm.executeTransaction { it.insertOrUpdate(counters(7, 70)) }
        // Closed so that RealmManager can open the file with its own configuration.
        realm.close()
    }

    private fun storedCounters(): List<ProgressCounters> =
        RealmHelpers.withRealm { it.where(ProgressCounters::class.java).findAll().toList() }

    private fun onWorker(block: () -> Unit) {
        var failure: Throwable? = null
        // Any throwable from block is captured on the worker and rethrown on the test thread after
        // join, so a failure there still fails the test.
        val worker = Thread { failure = runCatching(block).exceptionOrNull() }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    @After
    fun deleteFile() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
    }

    @Test
    fun previousSchemaIsMigratedAndKeepsItsData() {
        storedAt(25)

        // The constructor alone performs the open and the migration.
        RealmManager(RuntimeEnvironment.getApplication(), log, config(false))

        val realm = Realm.getDefaultInstance()
        // Version 25 becomes 26, and the one row written at 25 is still there with courseId 70.
        assertEquals(26L, realm.version)
        assertEquals(listOf(70), realm.where(ProgressCounters::class.java).findAll().map { it.courseId })
        realm.close()
    }

    @Test
    fun unknownSchemaIsDeleted() {
        storedAt(3)

        RealmManager(RuntimeEnvironment.getApplication(), log, config(false))

        // With needsMigration false, the version 3 file ends with no stored rows.
        assertEquals(emptyList<ProgressCounters>(), storedCounters())
    }

    @Test
    fun failedMigrationStopsTheStartWhenOneIsExpected() {
        storedAt(3)

        val failure = runCatching { RealmManager(RuntimeEnvironment.getApplication(), log, config(true)) }

        // The file is left as it was, so reopening it at version 3 still finds the one row.
        assertTrue(failure.exceptionOrNull() is IllegalStateException)
        val old = Realm.getInstance(RealmConfiguration.Builder().schemaVersion(3).build())
        assertEquals(1, old.where(ProgressCounters::class.java).findAll().size)
        old.close()
    }

    @Test
    fun clearDeletesEverythingOffTheMainThread() {
        storedAt(26)
        val manager = RealmManager(RuntimeEnvironment.getApplication(), log, config(false))

        // Called on the test thread, clear throws and deletes nothing.
        assertTrue(runCatching { manager.clear() }.exceptionOrNull() is IllegalStateException)
        assertEquals(1, storedCounters().size)
        onWorker { manager.clear() }

        assertEquals(emptyList<ProgressCounters>(), storedCounters())
    }
}
