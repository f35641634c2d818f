package app.course.download

import android.net.Uri
import api.IxnoLorApiClient
import app.model2.Container
import api.AttachmentUploadCallback
import app.data.realm.Enrollment
import app.model2.ActivityType
import app.network.UploadRequestBody
import app.util.MiscUtils.getDisplayName
import download.ActiveDownload
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import okhttp3.MultipartBody
import okhttp3.Request

/**
 * Uploads an attachment when subscribed to, and reports a finished
 * unit download when run; the meaning of the three values depends on the use.
 */
class AttachmentUploadTask(
    private val owner: Any,
    private val item: Any,
    private val detail: Any
) : Action, ObservableOnSubscribe<Container> {

    /**
     * Reads owner, item and detail as the API client, the file Uri and the activity type. Any
     * other types throw a ClassCastException.
     */
    override fun subscribe(e: ObservableEmitter<Container>) {
        val apiClient = owner as IxnoLorApiClient
        val uploadUri = item as Uri
        val against = detail as ActivityType

        val cr = apiClient.context.contentResolver
        val fileName = getDisplayName(uploadUri, cr)

        // The emitter is passed in so the body can report upload progress while it is written.
        val requestBody =
            UploadRequestBody(
                uploadUri,
                apiClient.context,
                e
            )

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("attachment", fileName, requestBody)

        val url = apiClient.networkParameters.getUsername() +
            "uploadattachment/type:{category}".replace("{category}", against.toString())

        val request = Request.Builder()
            .url(url)
            .method("POST", builder.build())
            .build()

        /**
         * retain this call in order to cancel it
         * if necessary
         */
        val call = apiClient.okHttpProvider.getClient().newCall(request)

        call.enqueue(AttachmentUploadCallback(apiClient, e, request))

        // Cancelling the subscription cancels the HTTP call that is still in flight.
        e.setCancellable { call.cancel() }
    }

    /**
     * Here the same three fields are read as the downloader, the active download and its status.
     * The status is saved before listeners are told, and the downloads are updated both before and
     * after the unit leaves the active ones.
     */
    override fun run() {
        val downloader = owner as UnitContentDownloader
        val activeDownload = item as ActiveDownload
        val downloadStatus = detail as Enrollment

        downloader.logger.verbose("\u2705 COMPLETED -> $activeDownload", "UnitContentDownloader")
        downloader.downloadDb.updateStatus(downloadStatus, CompletedStatusUpdate(activeDownload))
        downloader.updateDownloads()
        downloader.eventEmitter?.onNext(UnitContentDownloader.DownloadEvent(downloadStatus, activeDownload))
        downloader.removeByUnitId(downloadStatus.unitId)
        downloader.updateDownloads()
    }
}
