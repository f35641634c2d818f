package di

import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import testreport.TestReportViewModel

/**
 * The application context is the final argument and is fetched separately from the other three.
 */
object ProgressViewModelDef : (Scope, ParametersHolder) -> TestReportViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): TestReportViewModel = TestReportViewModel(scope.get(), scope.get(), scope.get(), scope.androidApplication()) }
