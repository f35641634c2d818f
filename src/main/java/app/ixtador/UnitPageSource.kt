/*
 * Emits the address that a web unit's page should load. It records the unit on the loader's state
 * and finds the HTML, either inline or in the local file. When both the HTML and a folder are
 * known, it writes a temp page and builds that page's address. Otherwise it falls back to the
 * unit's online address. The chosen address is also stored on the loader's state.
 */
package app.ixtador

import android.net.Uri
import app.audio.recorder.TextProvider
import app.util.MiscUtils
import app.util2.EventLogger
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import util.nullable.OptionalResult
import java.io.File
import java.net.URL

/**
 * Case 1 of DispatchLambda, built on its own because the blob merges unrelated lambdas: the address
 * a web unit's page loads. The unit's HTML (given, or read from its local file) gets the app's page
 * head, is written to temp.html in the unit's folder and is opened through the local server's
 * address when there is one, else as a file; with no HTML the online address is used. Exactly one
 * value is emitted, empty when there is nothing to load.
 */
internal class UnitPageSource(
    private val unitInfo: HtmlUnitLoader.UnitInfo,
    private val unitLoader: HtmlUnitLoader,
    private val log: EventLogger,
    private val htmlConstants: TextProvider
) : ObservableOnSubscribe<OptionalResult<URL?>> {

    override fun subscribe(emitter: ObservableEmitter<OptionalResult<URL?>>) {
        unitLoader.state.unitInfo = unitInfo
        var html = unitInfo.html
        var folder = unitInfo.unitPathFile
        // The local file is read only when inline HTML or its folder is missing.
        if (html == null || folder == null) {
            unitInfo.localFile?.let { localFile ->
                try {
                    // A read failure is logged and leaves html and folder as they were.
                    html = localFile.readText()
                    folder = localFile.parentFile
                } catch (error: Throwable) {
                    log.error(error, "Could not read local HTML file: " + localFile.path)
                }
            }
        }
        // Copied into vals so the null checks below can smart-cast, because the vars are assigned
        // inside a lambda.
        val page = html
        val unitFolder = folder
        val url = when {
            // HTML is used ahead of an online address only when its folder is known too.
            page != null && unitFolder != null -> pageUrl(page, unitFolder)
            unitInfo.url != null -> unitInfo.url
            else -> {
                log.warn("No HTML, local file, or remote URL provided for Web Unit. Unit info: $unitInfo")
                null
            }
        }
        unitLoader.state.url = url
        emitter.onNext(OptionalResult(url))
        emitter.onComplete()
    }

    private fun pageUrl(html: String, folder: File): URL? {
        // The tag is matched in any case, but a head tag with attributes does not match. The 6 is
        // the length of "<head>": for "<html><head>" the index is 6, so the insert lands at 12.
        val headIndex = html.indexOf("<head>", ignoreCase = true)
        // The page head goes right after the opening tag; HTML without a head is wrapped whole.
        val page = if (headIndex > -1) {
            html.substring(0, headIndex + 6) + htmlConstants.getLabel(true) + html.substring(headIndex + 6)
        } else {
            htmlConstants.getHint(html)
        }
        val tempFile = File(folder.path.removeSuffix(File.pathSeparator) + "/temp.html")
        try {
            folder.mkdirs()
            // A write failure is logged, and the address is still built.
            tempFile.writeText(page.orEmpty())
        } catch (error: Throwable) {
            log.error(error, "Cannot write HTML temp file: $tempFile")
        }
        return try {
            // A server base comes first. If it is null or resolving gives null, the file's address
            // is used instead. Any exception gives null.
            unitInfo.serverBaseUrl?.let { MiscUtils.resolveUrl(it, "/temp.html") }
                ?: URL(Uri.fromFile(File(tempFile.absolutePath)).toString())
        } catch (error: Throwable) {
            log.error(error, "Could not create the page's URL from $tempFile.")
            null
        }
    }
}
