/*
 * Disables back while posting: true sets isBackButtonEnabled to false, and false sets it to true.
 */
package app.discussion.edit

class BackButtonToggleLambda(private val viewModel: DiscussionPostViewModel) : Function1<Boolean, Unit> {
    override fun invoke(postingState: Boolean) {
        viewModel.state.isBackButtonEnabled = !postingState
    }
}
