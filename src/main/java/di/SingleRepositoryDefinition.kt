package di

import app.platform.Platform
import app.media.AnswerAnalysisRenderer
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleRepositoryDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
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
