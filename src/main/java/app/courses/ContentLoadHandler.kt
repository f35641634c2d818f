/*
 * A flatMap step after a test start request. It reads the optional error from the start reply,
 * then either loads the test page again or emits the error alone.
 */
package app.courses

import app.model3.AuthError
import app.model3.Versioned
import app.session2.InitiateTestResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import util.nullable.OptionalResult

/**
 * After the server answered the start of a test: a refusal gives its error and no unit; a started
 * test is read again from the server, with the questions drawn for this attempt.
 */
class ContentLoadHandler(
    private val repository: UnitTestRepository,
    private val courseId: Int,
    private val testRequest: Versioned
) : Function<OptionalResult<AuthError?>, ObservableSource<InitiateTestResult>> {
    override fun apply(result: OptionalResult<AuthError?>): ObservableSource<InitiateTestResult> {
        // A null error means the start succeeded. The page is loaded with true as the third
        // argument, and each loaded value is wrapped with a null error.
        val error = result.value ?: return repository.loadPage(testRequest.getId(), courseId, true)
            .map { InitiateTestResult(null, it.value) }
        // An error is emitted once with a null unit, and no further request is made.
        return Observable.just(InitiateTestResult(error, null))
    }
}
