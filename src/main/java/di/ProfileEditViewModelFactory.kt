/*
 * Registers ScormPresenter as a view model; its second argument is the Android Application, and
 * the other five are resolved from this container.
 */
package di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.scorm.ScormPresenter

val profileEditModule = module {
    viewModel { ScormPresenter(get(), androidApplication(), get(), get(), get(), get(), get()) }
}
