package di

import app.media.HtmlRenderer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleDataSourceDefinition : (Scope, ParametersHolder) -> HtmlRenderer {
    override fun invoke(scope: Scope, params: ParametersHolder): HtmlRenderer {
        // This needs the Android context registered when Koin starts; without it, androidContext()
        // throws at resolution.
        return HtmlRenderer(scope.androidContext())
    }
}
