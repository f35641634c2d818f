/*
 * Sets the view model's back flag to the opposite of the value passed in: true gives false.
 */
package app.message.send

/**
 * Back is disabled while a message is being sent.
 */
class SetBackButtonEnabled(private val viewModel: MessageComposePresenter) : (Boolean) -> Unit {
    override fun invoke(sendingInProgress: Boolean) {
        viewModel.state.isBackButtonEnabled = !sendingInProgress
    }
}
