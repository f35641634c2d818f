package di

import app.audio.recorder.AudioRecorderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All three recorder dependencies come from the scope, in constructor order.
 */
object ListViewModelDef : (Scope, ParametersHolder) -> AudioRecorderViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): AudioRecorderViewModel = AudioRecorderViewModel(scope.get(), scope.get(), scope.get()) }
