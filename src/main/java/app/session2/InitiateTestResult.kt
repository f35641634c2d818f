package app.session2

import app.model3.ReadError
import app.model3.Course

/**
 * Either field may be null, so callers must check both.
 */
data class InitiateTestResult(
    val error: ReadError?,
    val unit: Course?
)
