/*
 * Maps a validation result to its HTML, usable as a plain function.
 */
package app.media

object DrawableSelector : (AnswerAnalysisRenderer.ValidationResult) -> String {
    override fun invoke(result: AnswerAnalysisRenderer.ValidationResult) = result.html
}
