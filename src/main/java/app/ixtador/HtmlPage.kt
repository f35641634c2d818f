package app.ixtador

import android.net.Uri
import app.audio.recorder.TextProvider
import app.util.MiscUtils
import app.util2.EventLogger
import java.io.File
import java.net.URL

/**
 * Case 1 of DispatchLambda, built on its own because the blob merges unrelated lambdas: the page of
 * a web unit. Its HTML, inline or read from its local file, gets the page builder's head (or, with
 * no head tag, is wrapped whole) and is written as temp.html into the unit's folder, then loaded
 * from the local web server when the unit has its address there, else as a file; without HTML the
 * unit's own address is loaded, and with neither nothing is.
 */
internal class HtmlPage(private val log: EventLogger, private val htmlConstants: TextProvider) {

    fun urlOf(unitInfo: HtmlUnitLoader.UnitInfo): URL? {
        var html = unitInfo.html
        var folder = unitInfo.unitPathFile
        // The local file is read only when the inline HTML or its folder is missing.
        if (html == null || folder == null) {
            unitInfo.localFile?.let { file ->
                try {
                    html = file.readText()
                    folder = file.parentFile
                } catch (error: Throwable) {
                    log.error(error, "Could not read local HTML file: ${file.path}")
                }
            }
        }
        val page = html
        val unitFolder = folder
        if (page == null || unitFolder == null) {
            if (unitInfo.url == null) log.warn("No HTML, local file, or remote URL provided for Web Unit. Unit info: $unitInfo", null)
            return unitInfo.url
        }
        // The builder's head goes right after the opening head tag (6 characters).
        val head = page.indexOf("<head>", ignoreCase = true)
        val built = if (head > -1) page.substring(0, head + 6) + htmlConstants.getLabel(true) + page.substring(head + 6) else htmlConstants.getHint(page)
        val tempFile = File(unitFolder.path.removeSuffix(File.pathSeparator) + "/temp.html")
        try {
            unitFolder.mkdirs()
            tempFile.writeText(built.orEmpty())
        } catch (error: Throwable) {
            log.error(error, "Cannot write HTML temp file: $tempFile")
        }
        val baseUrl = unitInfo.serverBaseUrl
        if (baseUrl != null) {
            return MiscUtils.resolveUrl(baseUrl, "/temp.html") ?: null.also { log.error(Throwable("Could not create launcherUrl."), null) }
        }
        return try {
            URL(Uri.fromFile(File(tempFile.absolutePath)).toString())
        } catch (error: Throwable) {
            log.error(error, "Could not create URL from tempHtmlFile: $tempFile.")
            null
        }
    }
}
