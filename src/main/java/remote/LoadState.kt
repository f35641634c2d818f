package remote

import app.model3.Report

/**
 * Mutable outcome of ContentApi.fetchCourseDetail, defaulting to unsuccessful, no results.
 */
class LoadState {
    var success: Boolean = false
    var errorCode: Int = 0
    var error: Throwable? = null
    var results: Map<String, Report>? = null
}
