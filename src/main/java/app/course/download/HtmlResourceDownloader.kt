package app.course.download

import androidx.core.text.HtmlCompat
import app.util2.FileStore
import app.util2.TextTransformer
import concurrent.schedulers.AuthRepository
import download2.DownloadFailure
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import java.io.File
import java.net.URL
import java.util.UUID
import java.util.regex.Pattern

/**
 * Downloads the resources referenced by one HTML page into outputDir, then writes the page to
 * index.html, emitting progress in percent.
 */
class HtmlResourceDownloader
{
	class DownloadError : Throwable
	{
		val error: Int
		
		constructor(error: Int) : super()
		{
			this.error = error
	    }

		override fun equals(other: Any?): Boolean
		{
			if (this === other) return true
			if (other !is DownloadError) return false
			return error == other.error
		}

		override fun hashCode(): Int
		{
			return error.hashCode()
		}

		override fun toString(): String
		{
			return "HtmlUnitDownloaderThrowable(error=" + error + ")"
		}
	}

	private val schedulers: AuthRepository
	private val fileUtil: FileStore
	private val downloaderFactory: FileDownloaderFactory
	private val htmlUtil: TextTransformer

	var rootUrl: String
	var outputDir: String
	var origin: String?
	var forceSave: Boolean
	
	private var basePath: String? = null
	var currentDownload: FileDownloader? = null
	private var totalCount = 0
	private var currentIndex = 0
	private var errorReported = false
	
	var stopped = false
	
	var currentUrl: String
	
	lateinit var progress: ConnectableFlowable<Int>
	
	var matches: MutableList<MatchRange>
	
	constructor(
	   rootUrl: String,
	   outputDir: String,
	   origin: String?,
	   forceSave: Boolean,
	   schedulers: AuthRepository,
	   fileUtil: FileStore,
	   fileDownloaderFactory: FileDownloaderFactory,
	   htmlUtil: TextTransformer
	)
	{
		this.rootUrl = rootUrl
		this.outputDir = outputDir
		this.origin = origin
		this.forceSave = forceSave
		this.schedulers = schedulers
		this.fileUtil = fileUtil
		this.downloaderFactory = fileDownloaderFactory
		this.htmlUtil = htmlUtil
		this.matches = ArrayList<MatchRange>()
		currentUrl = rootUrl
		// Emits the download progress in percent
		progress = Flowable.create<Int>({ emitter ->
			collectMatchRanges(emitter, rootUrl, false)
			downloadNextMatch(emitter, rootUrl)
		}, BackpressureStrategy.BUFFER).publish()
	}

	private fun advance(emitter: FlowableEmitter<Int>)
	{
		// Increments before computing, so the last file reports 100; e.g. 3 of 4 gives 75.
		// totalCount is the range count set during collection.
		emitter.onNext(++currentIndex * 100 / totalCount)
		downloadNextMatch(emitter, rootUrl)
	}

	// ============================================================================================
	// INDEX PAGE /////////////////////////////////////////////////////////////////////////////////
	// ============================================================================================

	private fun saveIndexPage(emitter: FlowableEmitter<Int>)
	{
		// The transformed page is what gets written, so the collected ranges should be taken from
		// it before this point.
		currentUrl = htmlUtil.transform(currentUrl)
		var handled = false
		val indexPath = getIndexPath()
		val currentFile: File? = fileUtil.getFile(indexPath)

		if (currentFile != null) {
			try {
				currentFile.parentFile?.mkdirs()
				currentFile.createNewFile()
				currentFile.writeText(currentUrl)
				handled = true
			} catch (t: Throwable) {
				handleError(emitter, t)
			}
		}

		// Also reached after a caught write failure, so handleError runs twice there;
		// errorReported keeps the emitter from seeing a second error.
		if (!handled) {
			handleError(emitter, DownloadError(2))
			return
		}
		emitter.onComplete()
	}
	
	private fun findAndDownloadFrame(emitter: FlowableEmitter<Int>, html: String, alternate: Boolean): FileDownloader?
	{
		val regex = if (alternate) {
			"<a.+?data-url=.*?[\\\"'](.+?)[\\\"'].*?>"
		}
		else {
			"<iframe.+?src=.*?[\\\"'](.+?)[\\\"'].*?>"
		}
		val regexPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE or Pattern.DOTALL)
		val matcher = regexPattern.matcher(html)
		while (matcher.find()) {
			// Skips patterns with no capture group; otherwise group 1 holds the frame URL.
			val frameSrc = matcher.groupCount()
			if (frameSrc == 0) continue
			val src = matcher.group(1)
			if (src != null && src.isNotEmpty()) {
			// Remember the frame's origin and path for resolving relative URLs
			val decoded = HtmlCompat.fromHtml(src, 0).toString()
			if (decoded.length > 1) {
				var url: URL? = null
				try { url = URL(decoded) }
				catch (t: Throwable) {}
				// Only absolute URLs give an origin, so a relative src clears origin and leaves
				// basePath unchanged.
				val frameOrigin = if (url?.protocol != null && url.host != null) "${url.protocol}://${url.host}" else null
				origin = frameOrigin
				if (frameOrigin != null && decoded.length > frameOrigin.length) {
					basePath = decoded.substring(frameOrigin.length)
				}
			}
			val indexPath = getIndexPath()
			currentDownload = downloaderFactory.create(decoded, indexPath)
			return currentDownload
		}
		}
		return if (alternate) {
			null
		} else {
			// With no iframe src found, retries once with the data-url anchor pattern; that pass
			// returns null when nothing matches.
			findAndDownloadFrame(emitter, html, true)
		}
	}

	// ============================================================================================
	// DOWNLOADING FILES //////////////////////////////////////////////////////////////////////////
	// ============================================================////////////////////////////////
	// For each item in the list of matches, try downloading the file, if the file can't be
	// downloaded forceSave is used to skip to the next file. If there are no more matches then
	// the index page is saved.
	private fun downloadNextMatch(emitter: FlowableEmitter<Int>, html: String)
	{
		if (stopped) {
			handleError(emitter, DownloadFailure.Cancelled)
			return
		}
		// Once every range has been tried, the page itself is saved and the stream completes.
		if (currentIndex >= matches.size) {
			saveIndexPage(emitter)
			return
		}

		// Get the match at the current index and extract the full match range
		val match = matches[currentIndex]
		print("MATCH INDEX: " + currentIndex + " out of " + matches.size)
		// Ranges index into the HTML that was scanned, so html must be that same string.
		val matchRange = html.substring(match.range)

		// Try to extract a URL string
		if (matchRange.isEmpty()) {
			currentIndex++
			downloadNextMatch(emitter, html)
			return
		}

		// Decode HTML entities and check to see that the URL doesn't represent an embedded resource
		var url = HtmlCompat.fromHtml(matchRange, 0).toString()
		print("URL: $url")

		if (url.startsWith("data:")) {
			currentIndex++
			downloadNextMatch(emitter, html)
			return
		}

		// Construct the final URL to download from. URLs without "//" are prefixed with the
		// origin, and with the base path as well when they don't start with '/'.
		// Protocol-relative URLs get https.
		if (!url.contains("//")) {
			var origin = origin
			if (origin == null) {
				currentIndex++
				downloadNextMatch(emitter, html)
				return
			}
			val basePath = basePath
			if (!url.startsWith("/") && basePath != null) {
				origin = if (origin.firstOrNull() != '/' && basePath.firstOrNull() != '/') "$origin/$basePath" else origin + basePath
			}
			url = if (origin.firstOrNull() != '/' && url.firstOrNull() != '/') "$origin/$url" else origin + url
		}
		else if (url.startsWith("//")) {
			url = "https:$url"
		}
		var urlPath = url.indexOf('/').let<Int, String> {
			if (it < 0) "" else
			url.substring(it + 1).let {
				val out = Pattern.compile("[^.\\w-]").matcher(it.substringBefore("?")).replaceAll("-")
				if (out.isEmpty()) UUID.randomUUID().toString() else out
			}
		}
		
		// Prefix the file name with the match index so that matches with the same file name
		// don't overwrite each other
		urlPath = "$currentIndex$urlPath"
		// Now download the file specified by url
		val outFile = "${outputDir}/${urlPath}"
		currentDownload = downloaderFactory.create(url, outFile)
		
		// A failed file only stops the run when forceSave is off; success and forced skips both
		// move on to the next range.
		// A saved file takes the place of its URL in the page, so index.html loads it from beside it.
		currentDownload!!.progressFlowable.subscribe(
			{ },
			{ error -> if (forceSave) advance(emitter) else handleError(emitter, error) },
			{ currentUrl = currentUrl.replace(matchRange, urlPath); advance(emitter) }
		)

		try
		{
			currentDownload!!.connect()
		}
		catch (t: Throwable)
		{
			// A failure to connect is skipped over whatever forceSave says.
			advance(emitter)
		}
	}

	private fun handleError(emitter: FlowableEmitter<Int>, t: Throwable)
	{
		currentDownload?.stop(false)
		// The file-encoding error is recognised by its hash code
		if (t.hashCode() == 264) {
			print("HtmlUnitDownloader: Encountered file-encoding error - attempting to recover by saving actual unit data to file. Content will not be available offline but at least it will render.")
			saveIndexPage(emitter)
		}
		else {
			// Only the first error reaches the emitter, so later failures from pending downloads
			// are dropped.
			if (!errorReported) {
				errorReported = true
				emitter.onError(t)
			}
		}
	}

	private fun getIndexPath(): String
	{
		return "$outputDir/index.html"
	}

	// ============================================================================================
	// URL FILTERING //////////////////////////////////////////////////////////////////////////////
	// ============================================================================================
	
	private fun collectMatchRanges(emitter: FlowableEmitter<Int>, html: String, alternate: Boolean)
	{
		val pattern = Pattern.compile(
			if (!alternate) "" +
			"(?s)<img.+?src\\s*?=\\s*?[\"'](.+?)[\"'].*?>" +
			"|<link.+?rel\\s*?=\\s*?[\"']stylesheet[\"'].+?href\\s*?=\\s*?[\"'](.+?)[\"'].*?>" +
			"|<script.+?src\\s*?=\\s*?[\"'](.+?)[\"'].*?>" +
			""
			else "(?s)<img.+?src\\s*?=\\s*?[\"'](.+?)[\"'].*?>",
			Pattern.CASE_INSENSITIVE
		)
		val matcher = pattern.matcher(html)
		while(matcher.find()) {
			if (stopped) {
				print("STOPPING ENUMERATION OF MATCH INDICES")
				handleError(emitter, DownloadFailure.Cancelled)
				return
			}
			var i = 1
			val end = matcher.groupCount()
			// Each alternative of the pattern has its own group, and unmatched groups report start
			// -1 and are left out, so each tag adds one range.
			while(i <= end) {
				print("ENUMERATING MATCH INDEX -> ${matches.size} RANGE -> $i")
				val x = 1 + i
				matcher.start(i).let { if (it >= 0) matches.add(MatchRange(it until matcher.end(i))) }
				i = x
			}
		}
		
		// rootUrl becomes the scanned HTML, which advance passes to downloadNextMatch as the text
		// the ranges refer to.
		rootUrl = html
		totalCount = matches.size
	}
}
