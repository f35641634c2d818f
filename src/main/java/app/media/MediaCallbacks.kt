/*
 * Bundles four unrelated callbacks in one class. Each interface method casts the three constructor
 * values to its own types, so an instance works only through the method it was built for, and any
 * other call fails with a ClassCastException. The download handler maps a download's phase to a
 * stored state. The flow source pulls an embedded player URL out of HTML and passes it to the
 * Vimeo client. The mapper turns a domain lookup response into a BranchResult. The waveform
 * listener caches and emits normalized amplitudes.
 */
package app.media

import api.DomainManager
import app.api.result.ApiError
import app.api.result.ApiResponse
import app.api.result.BranchResult
import app.course.download.DownloadStatusAction
import app.course.download.UnitContentDownload
import app.course.download.UnitContentDownloader
import app.data.realm.Enrollment
import app.domain.DomainInfo
import app.flow.FlowEmitter
import app.flow.FlowSubscriber
import app.operators.Filter
import app.operators.Mapper
import app.sync.VideoFallbackHandler
import app.sync.VimeoVideoFetcher
import app.util2.findGroup
import app.vimeo.VimeoClient
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainInfoJson
import download.ActiveDownload
import download.DownloadPhase
import linc.com.amplituda.AmplitudaResult
import linc.com.amplituda.callback.AmplitudaSuccessListener
import app.model3.DownloadState
import unit.UnitContent
import java.io.File
import kotlin.jvm.internal.Ref

internal class MediaCallbacks(private val owner: Any, private val value: Any, extra: Any) :
    AmplitudaSuccessListener<File>,
    FlowSubscriber,
    Filter,
    Mapper<Any, BranchResult> {
    private val extra: Any = extra

    override fun onDownloadStatus(status: Any) {
        val downloader = owner as UnitContentDownloader
        val downloadStatus = value as Enrollment
        val activeDownload = extra as ActiveDownload
        // Nothing is mapped or written unless Ca returns true for the enrollment.
        if (io.realm.l0_2.Ca(downloadStatus)) {
            // progress and content stay null for every phase except PROGRESS, COMPLETED and
            // METADATA_COMPLETED. The refs themselves, not their values, are passed to
            // DownloadStatusAction.
            val progress = Ref.ObjectRef<Any?>()
            val content = Ref.ObjectRef<UnitContent?>()
            // For example, a RUNNING download maps to downloading with null progress, and any
            // phase not listed falls through to queued.
            val state = when (activeDownload.progressInfo().status) {
                DownloadPhase.PENDING, DownloadPhase.STARTED, DownloadPhase.RUNNING -> DownloadState.downloading
                DownloadPhase.PROGRESS -> {
                    progress.element = activeDownload.progressInfo().progress
                    content.element = (activeDownload as? UnitContentDownload)?.content
                    DownloadState.downloading
                }
                DownloadPhase.COMPLETED -> {
                    progress.element = activeDownload.progressInfo().progress
                    content.element = (activeDownload as? UnitContentDownload)?.content
                    DownloadState.completed
                }
                DownloadPhase.METADATA_COMPLETED -> {
                    progress.element = activeDownload.progressInfo().progress
                    content.element = (activeDownload as? UnitContentDownload)?.content
                    DownloadState.completed_metadata_only
                }
                DownloadPhase.POST_PROCESSING -> DownloadState.post_processing
                else -> DownloadState.queued
            }
            // Only write when the status or the progress has changed
            if (activeDownload.progressInfo().status != activeDownload.progressInfo().previousStatus ||
                activeDownload.progressInfo().progress != activeDownload.progressInfo().previousProgress
            ) {
                val action = DownloadStatusAction(state, activeDownload, progress, downloader, content)
                downloader.statusUpdater.update(downloadStatus, action)
                // The refresh runs after the status update, and only when the check above finds a
                // change.
                downloader.refresh()
            }
        }
    }

    override fun subscribeSource(emitter: FlowEmitter) {
        val data = owner as String
        val fetcher = value as VimeoVideoFetcher
        val sourceId = extra as String
        // Extracts the src attribute of the embedded player
        val src = data.findGroup(
            "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']",
            1,
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
            1
        ) ?: ""
        // No match, or an empty match, yields an empty string. The flow then emits one UnitContent
        // with null and completes, and Vimeo is never called.
        if (src.isEmpty()) {
            emitter.onNext(UnitContent(null))
            emitter.onComplete()
        } else {
            val url = fetcher.resolveUrl(src)
            val token = fetcher.auth.token()
            // This method emits nothing on this path; the emitter is handed to
            // VideoFallbackHandler together with the source id and the token.
            VimeoClient.request(url, token, VideoFallbackHandler(sourceId, fetcher, token, emitter))
        }
    }

    override fun apply(upstream: Any): BranchResult {
        val manager = owner as DomainManager
        val domain = value as String
        val url = extra as String
        val response = upstream as ApiResponse<*>
        // The domain and URL are stored before the response is inspected, so they stay set even
        // when the result below is invalid.
        manager.settings.setDomain(domain)
        manager.settings.setUrl(url)
        val error = response.error
        // A signed-out error, a null error and any error kind not listed below all skip the
        // failure branches and are judged only by the returned data.
        if (error !is ApiError.SignedOutError) {
            when (error) {
                is ApiError.GeneralError, is ApiError.ServerError, is ApiError.ServerResponseError, is ApiError.AbortedError -> {
                    // For example, a ServerError returns Failed carrying that error, while
                    // NetworkError, OfflineError or CancelledError return Unreachable with no
                    // error attached.
                    return BranchResult(isValid = false, reason = BranchResult.Reason.Failed(error))
                }

                is ApiError.NetworkError, is ApiError.OfflineError, ApiError.CancelledError -> {
                    return BranchResult(isValid = false, reason = BranchResult.Reason.Unreachable)
                }

                else -> {
                }
            }
        }
        val result = response.data as DomainInfoJson?
        val isDomainPresent = result?.domain?.isNotEmpty() == true
        // The result is valid only when the data is non-null and its domain is non-empty. Null
        // data or an empty domain gives InvalidDomain.
        return if (isDomainPresent) {
            BranchResult(
                isValid = true,
                domain = (response.data as DomainInfoJson).domain,
                info = response.data as DomainInfo
            )
        } else {
            BranchResult(isValid = false, reason = BranchResult.Reason.InvalidDomain)
        }
    }

    override fun onSuccess(result: AmplitudaResult<File>) {
        val cache = owner as WaveformCache
        val file = value as File
        val emitter = extra as FlowEmitter
        // The amplitude list is cast to a mutable list and passed to normalize, whose return value
        // is ignored. It is then stored under the file's path and emitted; the emitter is not
        // completed here.
        val amplitudes = result.amplitudesAsList() as MutableList<Int>
        cache.normalize(amplitudes)
        cache.amplitudeCache[file.path] = amplitudes
        emitter.onNext(amplitudes)
    }
}
