/*
 * Runs as the body of Observable.create when ScormPresenter.launchPage opens a downloaded package,
 * on the io scheduler that launchPage sets. Each step feeds the next: manifest text, then the href
 * chosen through findScoLaunchPath, then the learner data script, then the copied assets and the
 * written launcher file. Any failure ends in an empty OptionalResult rather than onError.
 * onComplete is never called, so a subscriber gets at most one value.
 */
package app.scorm

import app.util.MiscUtils
import app.util2.findGroup
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import util.nullable.OptionalResult
import java.io.File
import java.net.URL

/**
 * The launch page of a downloaded SCORM package: reads the package's imsmanifest.xml, finds the
 * page to launch, writes a launcher page with the learner's data into the package folder and
 * emits its address on the local web server.
 */
class ScormLaunchPage(
    private val scormPresenter: ScormPresenter,
    private val unitInfo: ScormPresenter.UnitInfo
) : ObservableOnSubscribe<OptionalResult<URL?>> {

    override fun subscribe(emitter: ObservableEmitter<OptionalResult<URL?>>) {
        // With no package folder the method returns without emitting anything; launchPage only
        // builds this for units that have a folder.
        val unitPathFile = unitInfo.scormFile ?: return
        // This is the base address that the launcher file name is resolved against at the end.
        val serverBaseUrl = unitInfo.contentUrl
        // Trailing slashes are stripped before appending so the path never holds a double slash.
        val path = unitPathFile.path.trimEnd('/') + "/imsmanifest.xml"
        var str: String? = null
        try {
            // A read failure is only logged; str stays null and no launch page is built.
            str = File(path).readText()
        } catch (th: Throwable) {
            scormPresenter.log.error(th, "Could not read imsmanifest.xml.")
        }

        var launchSco: String? = null
        if (!str.isNullOrEmpty()) {
            // Group 1 is the href value of each resource tag, and (?s) lets .*? cross line breaks.
            // For <resource identifier="r1" href="index.html"> it captures index.html.
            val matchAllRefs = Regex("(?s)<resource\\s+?[^>]+?href=\\s*?[\"'](.+?)[\"'].*?>")
            // The first item identifierref picks the preferred resource; the launch path is then
            // looked up among all resource hrefs.
            val target = str.findGroup("(?s)<item\\s+?[^\\>]+?identifierref=\\s*?[\"'](.+?)[\"'].*?>", 1)
            // findAll gives a lazy sequence, so each findScoLaunchPath call below matches the
            // manifest afresh.
            val allRefs = matchAllRefs.findAll(str, 0)
            // Example: an item with identifierref="r2" and resources r1 (a.html) and r2 (b.html)
            // gives b.html; had no resource carried identifier r2, the retry below would give
            // a.html.
            var launchPath = scormPresenter.findScoLaunchPath(allRefs, 1, target)
            if (launchPath == null && target != null) {
                // If the referenced resource has no launch path, the lookup runs again with no
                // target, taking the first resource.
                launchPath = scormPresenter.findScoLaunchPath(allRefs, 1, null)
            }
            if (!launchPath.isNullOrEmpty()) {
                launchSco = launchPath
            }
        }

        // With no manifest or no launch path an empty result is emitted.
        if (launchSco == null) {
            emitter.onNext(OptionalResult(null))
            return
        }
        // Without settings the page is still built, only with no data script.
        val scorm = unitInfo.settings
        // The data keys do not follow the getter names: getPath fills student_name, order
        // student_id, title suspend_data, url lesson_location, getDescription lesson_status,
        // getLanguage total_time, isEnabled objectives, getColor datafromlms and getIcon
        // commit_url. escapeJs replaces backslashes first so the ones it adds are not doubled;
        // a"b</ becomes a\"b\x3c/.
        val name = if (scorm != null) {
            // Only the title goes through the JSON serializer and is inserted unquoted; all other
            // strings are escaped and wrapped in quotes by hand.
            val studentPrefs = scormPresenter.jsonSerialization.toJson(scorm.title ?: "")
            "\n<script>\n\t\ttl_sco_data = {\n\t\t\t\"student_name\":\"" + escapeJs(scorm.getPath() ?: "") +
                "\",\n\t\t\t\"student_id\":" +
                // A null order is written as 0, so the script always receives a number.
                (scorm.order ?: 0) +
                ",\n\t\t\t\"suspend_data\":" + studentPrefs + ",\n\t\t\t\"lesson_location\":\"" +
                escapeJs(scorm.url ?: "") +
                "\",\n\t\t\t\"lesson_status\":\"" + escapeJs(scorm.getDescription() ?: "") +
                "\",\n\t\t\t\"total_time\":\"" + escapeJs(scorm.getLanguage() ?: "") +
                "\",\n\t\t\t\"objectives\":" +
                // Only an explicit true gives true; null gives false.
                (if (scorm.isEnabled() == true) "true" else "false") +
                ",\n\t\t\t\"datafromlms\":\"" + escapeJs(scorm.getColor() ?: "") +
                "\",\n\t\t\t\"commit_url\":\"" + escapeJs(scorm.getIcon() ?: "") +
                "\"\n\t\t}\n</script>\n"
        } else {
            ""
        }

        // The page loads jquery.min.js and scorm.js by relative path, which is why the assets are
        // copied into the same folder. The iframe src escapes & first, so index.html?a=1&b="2"
        // becomes index.html?a=1&amp;b=&quot;2&quot;.
        val content = "\n<!DOCTYPE html>\n<html lang=\\\"en\\\">\n<head>\n\t<meta charset=\"utf-8\">\n    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n  \t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n\t<script src=\"jquery.min.js\" type=\"text/javascript\"></script>\n\t<style>\n\t* {\n\t\tmargin:0;\n\t\tpadding:0;\n\t\t-webkit-touch-callout: none;\n\t\t-webkit-user-select: none;\n\t}\n\t.container {\n\t\tpadding: 0 .5rem;\n\t}\n\n\t</style>\n</head>\n<body>\n\t" + name + "\n\t<script src=\"scorm.js\" type=\"text/javascript\"></script>\n\t\t<iframe src=\"" + escapeHtmlAttribute(launchSco) + "\" frameborder=\"0\" style=\"overflow:hidden;overflow-x:hidden;overflow-y:hidden;height:100%;width:100%;position:absolute;top:0px;left:0px;right:0px;bottom:0px\" height=\"100%\" width=\"100%\"></iframe>\n</body>\n"
        // All four assets must copy, in this order; the first failure skips the rest and emits an
        // empty result.
        if (scormPresenter.copyAssetFile("scorm.js", unitPathFile) &&
            scormPresenter.copyAssetFile("bootstrap.min.css", unitPathFile) &&
            scormPresenter.copyAssetFile("bootstrap.min.js", unitPathFile) &&
            scormPresenter.copyAssetFile("jquery.min.js", unitPathFile)
        ) {
            // The same fixed name is resolved into the emitted address below, so the two must
            // change together; each launch overwrites the file.
            val launcher = File(unitPathFile, "android-scorm-launcher-v1.html")
            try {
                launcher.writeText(content)
            } catch (th: Throwable) {
                scormPresenter.log.error(th)
                // On a write failure an empty result is emitted, and the address of a page that
                // was not written never is.
                emitter.onNext(OptionalResult(null))
                return
            }
            emitter.onNext(OptionalResult(MiscUtils.resolveUrl(serverBaseUrl, "android-scorm-launcher-v1.html")))
        } else {
            // An asset copy failed, and copyAssetFile has already logged which one.
            emitter.onNext(OptionalResult(null))
        }
    }

    // Escapes a value for use inside a double-quoted HTML attribute.
    private fun escapeHtmlAttribute(value: String): String =
        value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;")

    // Escapes a value for use inside a double-quoted string of an inline script.
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3c")
}
