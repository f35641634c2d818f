package di

import app.platform.Platform
import app.media.AnswerAnalysisRenderer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleRepositoryDefinition : (Scope, ParametersHolder) -> AnswerAnalysisRenderer {
    override fun invoke(scope: Scope, params: ParametersHolder): AnswerAnalysisRenderer {
        // This mixes sources: the Android context, three scope lookups by type, and the unit
        // repository from the platform container in the fourth position.
        return AnswerAnalysisRenderer(
            scope.androidContext(),
            scope.get(), scope.get(),
            Platform.koinInstance.koin.get(),
            scope.get()
        )
    }
}
