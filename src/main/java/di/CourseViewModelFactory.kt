package di

import app.platform.Platform
import app.course.unit.UnitContainerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The unit repository comes from the platform container.
 */
val courseModule = module {
    viewModel { UnitContainerViewModel(Platform.koinInstance.koin.get()) }
}
