package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import question.ui.QuestionSubmitPresenter

class UserViewModelDefinition : (Scope, ParametersHolder) -> QuestionSubmitPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): QuestionSubmitPresenter {
        // A single dependency is resolved by type, and a missing binding makes this invocation
        // throw.
        return QuestionSubmitPresenter(scope.get())
    }
}
