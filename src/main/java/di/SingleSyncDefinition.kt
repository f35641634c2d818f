package di

import app.webview.WebViewController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleSyncDefinition : (Scope, ParametersHolder) -> WebViewController {
    override fun invoke(scope: Scope, params: ParametersHolder): WebViewController {
        // Three dependencies are resolved by type; params is ignored, so per-call values cannot
        // reach this.
        return WebViewController(scope.get(), scope.get(), scope.get())
    }
}
