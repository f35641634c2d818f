/*
 * Registers UnitInfoViewModel as a view model built with no arguments.
 */
package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.unitinfo.UnitInfoViewModel

val quizModule = module {
    viewModel { UnitInfoViewModel() }
}
