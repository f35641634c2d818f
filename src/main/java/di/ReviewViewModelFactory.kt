package di

import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.recipients.RecipientsViewModel

val reviewModule = module {
    // Each resolution of this ViewModel requires dispatcher to be a LocaleUtils2.
    viewModel { RecipientsViewModel(get(), get(), (dispatcher as LocaleUtils2).messageRepository()) }
}
