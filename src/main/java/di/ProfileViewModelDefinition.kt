package di

import app.platform.Platform
import app.files.SharedFilesViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ProfileViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The middle argument comes from the platform container; the first and third are resolved
        // from the scope.
        return SharedFilesViewModel(scope.get(), Platform.koinInstance.koin.get(), scope.get())
    }
}
