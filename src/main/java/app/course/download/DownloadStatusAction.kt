/*
 * Copies the given state and progress percentage into a Download. Once the shared holder has a
 * non-empty URL, it also stamps the time, marks the record paused, and stores the URL and the
 * result's metadata as JSON in the error field.
 */
package app.course.download

import app.model3.Download
import app.model3.DownloadState
import download.ActiveDownload
import kotlin.jvm.internal.Ref
import app.extensions.now
import unit.UnitContent

class DownloadStatusAction(
	private val statusLabel: DownloadState,
	private val settings: ActiveDownload,
	private val urlHolder: Ref.ObjectRef<String>,
	private val serializer: UnitContentDownloader,
	private val resultHolder: Ref.ObjectRef<UnitContent>
)
	: (Download) -> Unit
{
	override fun invoke(downloadStatusToUpdate: Download)
	{
		downloadStatusToUpdate.state = statusLabel
		downloadStatusToUpdate.setSize(settings.progress.progressPercent)
		val url = urlHolder.element
		// A null or empty URL leaves the earlier timestamp, paused flag, URL and error as they
		// were.
		if (url != null && url.isNotEmpty()) {
			downloadStatusToUpdate.setTimestamp(now().toLong())
			downloadStatusToUpdate.setPaused(true)
			downloadStatusToUpdate.setUrl(url)
			// A metadata map that can't be serialised leaves the value null
			downloadStatusToUpdate.setError(try {
				serializer.jsonSerialization.toJson(
					resultHolder.element?.metadata ?: mapOf<String, String>()
				)
			} catch (e: Throwable) {
				null
			})
		}
	}
}
