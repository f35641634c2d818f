/*
 * Registers AudioPlaybackController as a view model taking one resolved dependency.
 */
package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.player.controls.AudioPlaybackController

val contactModule = module {
    viewModel { AudioPlaybackController(get()) }
}
