/*
 * Maps a file URL to a display fragment by the numeric code MiscUtils.getMediaTypeCode returns,
 * implementing ResultStreamProvider. For codes 5 and 6 it rebuilds a local path from config.name
 * plus the URL with webServer.baseUrl removed, then picks the PDF fragment or a web view.
 * loadFileDetails is the shared fallback: code 7 goes there directly, and so does any code 5 or 6
 * case whose viewer URL can't be built.
 */
package app.viewer

import android.net.Uri
import app.player.controls.AudioPlaybackController
import app.player.controls.VideoAndAudioFragment
import app.quiz.bridge.ResultStreamProvider
import app.unit.pdf.UnitPdfFragment
import app.unit.pdf.UnitPdfViewModel
import app.ixtador.HtmlUnitLoader
import app.ixtador.IxtaDorFragment
import app.util.MiscUtils
import server.WebServer
import download.DownloadItem
import app.fileviewer.WritePermissionsViewModel.FileDetails
import unit.ui.BaseUnitFragment
import viewer.errormessage.ErrorMessageFragment
import web.WebViewFragment
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Picks the fragment that shows a file from the type MiscUtils.getMediaTypeCode reports for its URL;
 * files it cannot show get an ErrorMessageFragment.
 */
class DocumentLoader(
    val webServer: WebServer,
    val config: DownloadItem
) : ResultStreamProvider
{

    override fun load(fileDetails: FileDetails): BaseUnitFragment
    {
        // Codes outside 1 to 7 reach the else branch and throw NoWhenBranchMatchedException, so
        // callers only get a fragment for known codes.
        return when (val fileType = MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, fileDetails.url)) {

            // Codes 1 and 2 share one branch, and only the URL slot of the unit info is filled.
            1, 2 -> {
                IxtaDorFragment.newInstance(
                    HtmlUnitLoader.UnitInfo(null, null, null, null, MiscUtils.toUrlOrNull(fileDetails.url), false)
                )
            }
            // The raw URL is parsed as is, with no decoding or path rewriting, unlike codes 5 and
            // 6.
            3, 4 -> {
                VideoAndAudioFragment.newInstance(
                    AudioPlaybackController.UnitInfo(
                        Uri.parse(fileDetails.url), null, false, null, null, false, false, false, "", null
                    )
                )
            }
            // The server prefix is removed with replaceFirst ignoring case. For example, with
            // baseUrl B and url B/a%20b.pdf, the path becomes config.name + "/a%20b.pdf" and is
            // then decoded to config.name + "/a b.pdf".
            5, 6 -> {
                // local path: the config prefix followed by the URL without the web server address
                val path = (config.name + fileDetails.url.replaceFirst(webServer.baseUrl, "", ignoreCase = true))
                    .let { url ->
                        try {
                            // URLDecoder also turns "+" into a space, and it throws on malformed
                            // percent escapes such as a trailing "%".
                            URLDecoder.decode(url, "utf-8")
                        } catch (t: Throwable) {
                            // A failed decode yields null, so the elvis keeps the undecoded path
                            // instead of dropping the file.
                            null
                        } ?: url
                    }
                when {
                    // type 5 files served by the local web server open in the PDF viewer, the rest through Google Docs
                    (fileType == 5) && fileDetails.url.startsWith(webServer.baseUrl) -> {
                        // The PDF fragment gets the decoded local path, not the URL.
                        UnitPdfViewModel.UnitInfo(path).let { viewModel ->
                            UnitPdfFragment().also { unitPdfFragment ->
                                unitPdfFragment.setPath(viewModel)
                            }
                        }
                    }
                    else -> {
                        // The whole original URL is percent-encoded so it travels as a single
                        // query parameter. If toUrlOrNull gives null, this branch yields null and
                        // the outer elvis falls back to the error fragment.
                        MiscUtils.toUrlOrNull("https://docs.google.com/gview?embedded=true&url=${URLEncoder.encode(fileDetails.url, "utf-8")}")
                            ?.let { url ->
                                WebViewFragment().also {
                                    it.load(url)
                                }
                            }
                    }
                } ?: loadFileDetails(fileDetails)
            }
            // Code 7 is never rendered and always gets the error fragment.
            7 -> {
                loadFileDetails(fileDetails)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Also serves as load's fallback: the returned fragment carries the file details it could not
    // show.
    override fun loadFileDetails(fileDetails: FileDetails): ErrorMessageFragment
    {
        return ErrorMessageFragment()
            .also { errorMessageFragment ->
                errorMessageFragment.setFile(fileDetails)
            }
    }
}
