/*
 * Clears the user service cache for each event it receives.
 */
package app.profile

class SignOutClickHandler(private val useCase: ProfileViewModel) : Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        useCase.useCase.clearCache()
    }
}
