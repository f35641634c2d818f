package di

import mediaui.ErrorMessageMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleLocalDataDefinition : (Scope, ParametersHolder) -> ErrorMessageMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): ErrorMessageMapper {
        // This depends on androidContext(), so Koin must be started with an Android context before
        // this resolves.
        return ErrorMessageMapper(scope.androidContext())
    }
}
