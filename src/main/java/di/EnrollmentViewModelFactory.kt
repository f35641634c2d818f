package di

import app.platform.Platform
import message.MessageReplyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val enrollmentModule = module {
    // The first constructor parameter keeps its default value.
    viewModel {
        MessageReplyViewModel(
            router = get(),
            useCase = Platform.koinInstance.koin.get()
        )
    }
}
