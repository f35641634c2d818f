/*
 * Sets every Enrollment whose status is neither completed nor not_downloaded back to
 * not_downloaded, in place on managed records. Unlike getUnfinishedDownloads, this also covers
 * paused_with_error_will_not_retry.
 */
package app.course

import app.data.realm.Enrollment
import app.model3.DownloadState
import io.realm.Realm

object ResetDownloadsAction : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        val results = realm.where(Enrollment::class.java)
            .notEqualTo("status", DownloadState.completed.toString())
            .notEqualTo("status", DownloadState.not_downloaded.toString())
            .findAll()
        for (download in results) {
            download.state = DownloadState.not_downloaded
        }
    }
}
