/*
 * Publishes one UploadState to the subject for each upload report. The uri and the resolver are
 * used only to name the finished file.
 */
package app.callbacks

import android.content.ContentResolver
import android.net.Uri
import app.model2.Container
import app.util.MiscUtils
import attachments.AttachedFileInfo
import attachments.UploadResult
import attachments.UploadState
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.Subject

/**
 * Turns each report of the upload into its state: no data yet is progress, data the platform does not mark successful is a failure, else the file is attached under
 * its id and name (the name falling back to the file's display name, then to "").
 */
class UnitContainerPresenter(
    private val states: Subject<UploadState>,
    private val uri: Uri,
    private val contentResolver: ContentResolver
) : Consumer<Pair<Int, Container>> {
    override fun accept(report: Pair<Int, Container>) {
        val (progress, container) = report
        val data = container.data
        // The order of checks matters: a report without data counts as progress even when
        // isEnabled is false. After that, isEnabled must be exactly true, and a null counts as a
        // failure.
        when {
            // The Int is passed as a Float without scaling, so 40 becomes 40.0f.
            data == null -> states.onNext(UploadState.Uploading(progress.toFloat()))
            container.isEnabled != true -> states.onNext(UploadState.Failed(UploadResult.Idle))
            else -> states.onNext(UploadState.Finished(AttachedFileInfo(
                data.count, uri, data.label ?: MiscUtils.getDisplayName(uri, contentResolver) ?: ""
            )))
        }
    }
}
