/*
 * Registers HtmlUnitLoader as a view model built from five dependencies resolved from this
 * container.
 */
package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.ixtador.HtmlUnitLoader

val notificationModule = module {
    viewModel { HtmlUnitLoader(get(), get(), get(), get(), get()) }
}
