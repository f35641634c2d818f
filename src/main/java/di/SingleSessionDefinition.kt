package di

import concurrent.schedulers.AuthRepository
import app.platform.Platform
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleSessionDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // This returns Platform.instance.schedulers directly, so every resolution yields that same object.
        return Platform.instance.schedulers
    }
}
