package di

import locale.LocaleUtils2
import message.MessageReplyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val enrollmentModule = module {
    // The first constructor parameter keeps its default value.
    viewModel {
        MessageReplyViewModel(
            repository = get(),
            messageRepository = (dispatcher as LocaleUtils2).messageRepository()
        )
    }
}
