package di

import android.content.ContentResolver
import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleContentResolverDefinition : (Scope, ParametersHolder) -> ContentResolver {
    override fun invoke(scope: Scope, params: ParametersHolder): ContentResolver {
        // This returns the existing Platform.instance.contentResolver instead of building one, so every
        // lookup gets that same value.
        return Platform.instance.contentResolver
    }
}
