/*
 * Registers UnitPdfViewModel as a view model built with no arguments.
 */
package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.unit.pdf.UnitPdfViewModel

val homeModule = module {
    viewModel { UnitPdfViewModel() }
}
