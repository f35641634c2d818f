package di

import locale.LocaleUtils2
import app.messages.SentMessagesPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The presenter takes its message repository from dispatcher rather than from Koin.
 */
val profileModule = module {
    // A new presenter is created per ViewModel owner, not shared app-wide.
    viewModel { SentMessagesPresenter(get(), get(), (dispatcher as LocaleUtils2).messageRepository()) }
}
