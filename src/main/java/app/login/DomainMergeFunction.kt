package app.login


class DomainMergeFunction(
        val viewModel: LoginViewModel
) : Function2<String, String, String> {

    /**
     * Merges the use case's domain with the typed one, only once per wait for input.
     */
    override fun invoke(domainUseCase: String, domainInput: String): String {
        // Fall back to the use case's domain while input is awaited and the typed one is empty or not used
        val temp: String =
            if ((domainInput.isEmpty() || viewModel.formState.loginType == LoginMode.WITH_PRESET) && viewModel.awaitingInput) {
                domainUseCase
            } else {
                domainInput
            }
        // Cleared after every merge so later merges use the typed domain until
        // CredentialsUpdateFunction sets it again; e.g. "" then "" returns the use case domain
        // first, then "".
        viewModel.awaitingInput = false
        return temp
    }
}
