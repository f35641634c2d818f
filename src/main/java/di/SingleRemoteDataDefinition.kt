package di

import app.media.RelativeTimeFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleRemoteDataDefinition : (Scope, ParametersHolder) -> RelativeTimeFormatter {
    override fun invoke(scope: Scope, params: ParametersHolder): RelativeTimeFormatter {
        // This requires the Android context from Koin; resolution throws if none was registered at
        // startup.
        return RelativeTimeFormatter(scope.androidContext())
    }
}
