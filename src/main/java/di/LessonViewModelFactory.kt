package di

import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.message.send.MessageComposePresenter

/**
 * The message repository comes from dispatcher, so it is outside Koin's lifecycle.
 */
val lessonModule = module {
    viewModel { MessageComposePresenter(get(), (dispatcher as LocaleUtils2).messageRepository()) }
}
