package di

import app.media.AnswerAnalysisRenderer
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleRepositoryDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // This mixes sources: the Android context, three scope lookups by type, and the unit
        // repository from AppModules._dispatcher in the fourth position.
        return AnswerAnalysisRenderer(
            scope.androidContext(),
            scope.get(), scope.get(),
            AppModules._dispatcher.unitRepository(),
            scope.get()
        )
    }
}
