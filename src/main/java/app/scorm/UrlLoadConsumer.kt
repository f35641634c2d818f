/*
 * Logs, under the SCORM tag, the address each refresh is about to load.
 */
package app.scorm

import util.nullable.OptionalResult
import java.net.URL

/**
 * Notes in the log which page of the SCORM unit is about to load.
 */
internal class UrlLoadConsumer(
    private val owner: ScormPresenter
) : (OptionalResult<URL?>) -> Unit {
    override fun invoke(result: OptionalResult<URL?>) {
        // An empty result is logged as the text null.
        owner.log.debug("Loading SCORM page: ${result.value}", "SCORM")
    }
}
