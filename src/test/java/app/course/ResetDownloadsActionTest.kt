/*
 * Stores four download rows in different states, runs ResetDownloadsAction inside
 * RealmTransactionRunner, and reads back each unit's state. Only the completed download keeps its
 * state. The downloading, paused-with-error and already not-downloaded rows all end as
 * not_downloaded.
 */
package app.course

import androidx.fragment.app.RealmHelpers
import app.data.realm.Enrollment
import app.model3.DownloadState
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
class ResetDownloadsActionTest {

    private fun download(unitId: Int, state: DownloadState) = Enrollment().apply {
        this.unitId = unitId
        this.state = state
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
    fun onlyUnfinishedDownloadsGoBackToNotDownloaded() {
        // Seeding goes through the same runner, so the rows are committed before the action runs.
        RealmHelpers.withRealm(RealmTransactionRunner { realm ->
            realm.insertOrUpdate(listOf(
                download(1, DownloadState.completed),
                download(2, DownloadState.downloading),
                download(3, DownloadState.not_downloaded),
                download(4, DownloadState.paused_with_error_will_retry)
            ))
        })

        // ResetDownloadsAction is passed as an object, not constructed.
        RealmHelpers.withRealm(RealmTransactionRunner(ResetDownloadsAction))

        val states = RealmHelpers.withRealm { realm ->
            realm.where(Enrollment::class.java).findAll().map { it.unitId to it.state }
        }
        // The expected list relies on findAll returning rows in insertion order, units 1 to 4.
        assertEquals(
            listOf(
                1 to DownloadState.completed,
                2 to DownloadState.not_downloaded,
                3 to DownloadState.not_downloaded,
                4 to DownloadState.not_downloaded
            ),
            states
        )
    }
}
