/*
 * Registers AssignmentContentModel as a Koin view model whose eight constructor arguments are all
 * resolved from this container.
 */
package di

import app.assignment.AssignmentContentModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val activityModule = module {
    viewModel { AssignmentContentModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
