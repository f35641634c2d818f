/*
 * Shows each error it receives through viewModel.dialogManager.showError.
 */
package app.discussion.edit

class LogErrorLambda(private val viewModel: DiscussionEditFragment) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        viewModel.dialogManager.showError(error)
    }

}
