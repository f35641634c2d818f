/*
 * Forwards one Unit into audienceArrowClicks on each call, one per arrow tap.
 */
package app.discussion.edit

class AudienceArrowClickLambda(private val viewModel: DiscussionEditFragment) : Function0<Unit> {
    override fun invoke() {
        viewModel.audienceArrowClicks.accept(Unit)
    }
}
