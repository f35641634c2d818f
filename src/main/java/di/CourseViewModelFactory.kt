package di

import app.course.unit.UnitContainerViewModel
import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The unit repository comes from the LocaleUtils2 cast, which fails at resolution if dispatcher
 * has another type.
 */
val courseModule = module {
    viewModel { UnitContainerViewModel((dispatcher as LocaleUtils2).unitRepository()) }
}
