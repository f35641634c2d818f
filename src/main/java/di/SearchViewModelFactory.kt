/*
 * Registers YoutubeUnitViewModel as a view model built from the Android Application and one
 * resolved dependency.
 */
package di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.unit.youtube.YoutubeUnitViewModel

val searchModule = module {
    viewModel { YoutubeUnitViewModel(androidApplication(), get()) }
}
