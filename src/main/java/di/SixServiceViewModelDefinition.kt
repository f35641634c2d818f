package di

import app.fillgaps.JavascriptGapBridge
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SixServiceViewModelDefinition : (Scope, ParametersHolder) -> JavascriptGapBridge {
    override fun invoke(scope: Scope, params: ParametersHolder): JavascriptGapBridge {
        // Five dependencies come from the scope by type; the last must be the Application, so this
        // fails outside an Android-started Koin.
        return JavascriptGapBridge(
            scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.androidApplication()
        )
    }
}
