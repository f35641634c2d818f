/*
 * Pairs a nullable AuthError with a nullable app.model3.Course unit.
 */
package app.session2

import app.model3.AuthError
import app.model3.Course

data class InitiateTestResult(
    val error: AuthError?,
    val unit: Course?
)
