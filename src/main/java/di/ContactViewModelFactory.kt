package di

import app.player.controls.AudioPlaybackController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A new controller is built for each ViewModel owner.
 */
object ContactViewModelFactory : (Scope, ParametersHolder) -> AudioPlaybackController {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AudioPlaybackController(scope.get())
}
