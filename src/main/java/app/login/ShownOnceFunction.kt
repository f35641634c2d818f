package app.login

/**
 * Function to check if the state was shown once already
 */
internal class ShownOnceFunction(val viewModel: LoginViewModel) : Function1<Unit, Boolean> {
    /**
     * Returns true only on the first call for this view model; every later call returns false
     * because the flag is set before returning.
     */
    override fun invoke(p1: Unit): Boolean {
        var shownOnce = !viewModel.shownOnce
        viewModel.shownOnce = true
        return shownOnce
    }    
}
