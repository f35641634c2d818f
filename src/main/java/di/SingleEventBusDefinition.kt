package di

import app.media.MediaCapture
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleEventBusDefinition : (Scope, ParametersHolder) -> MediaCapture {
    override fun invoke(scope: Scope, params: ParametersHolder): MediaCapture {
        // Only one scope lookup is made, so one binding must exist for that type.
        return MediaCapture(scope.get())
    }
}
