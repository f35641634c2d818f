package di

import app.platform.Platform
import app.messages.SentMessagesPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The presenter takes its message repository from the platform container.
 */
val profileModule = module {
    // A new presenter is created per ViewModel owner, not shared app-wide.
    viewModel { SentMessagesPresenter(get(), get(), Platform.koinInstance.koin.get()) }
}
