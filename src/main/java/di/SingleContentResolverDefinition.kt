package di

import android.content.ContentResolver
import app.platform.Platform
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleContentResolverDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // This returns the existing Platform.instance.contentResolver instead of building one, so every
        // lookup gets that same value.
        return Platform.instance.contentResolver
    }
}
