/*
 * Builds a TestReportViewModel from three scope-resolved dependencies and the Android Application,
 * passed last, which the scope supplies through androidApplication.
 */
package di

import definition.DefinitionParameters
import functions.TwoArgCallback
import org.koin.android.ext.koin.androidApplication
import koin.scope.Scope
import testreport.TestReportViewModel

object ProgressViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): TestReportViewModel = TestReportViewModel(scope.get(), scope.get(), scope.get(), scope.androidApplication()) }
