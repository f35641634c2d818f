package di

import app.course.download2.DownloadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QuizViewModelDefinition : (Scope, ParametersHolder) -> DownloadViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): DownloadViewModel {
        // This takes no dependencies, so each call returns a new instance and the arguments are
        // unused.
        return DownloadViewModel()
    }
}
