package di

import app.media.ProgressBarStyler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleCacheDefinition : (Scope, ParametersHolder) -> ProgressBarStyler {
    override fun invoke(scope: Scope, params: ParametersHolder): ProgressBarStyler {
        // This needs the Android context registered in Koin; each call constructs with whatever
        // context that returns.
        return ProgressBarStyler(scope.androidContext())
    }
}
