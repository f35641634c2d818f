/*
 * Stores the given score on the presenter, then has the presenter decide whether to show the
 * rating dialog.
 */
package app.media

internal class RatingValueSetter(
    private val controller: RatingPromptPresenter,
    private val ratingValue: Float
) : () -> Unit {
    override fun invoke() {
        controller.ratingScore = ratingValue
        RatingPromptPresenter.maybeShowRatingDialog(controller, ratingScore = controller.ratingScore)
    }
}
