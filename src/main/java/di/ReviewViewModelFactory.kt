package di

import app.platform.Platform
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.recipients.RecipientsViewModel

val reviewModule = module {
    // The message repository comes from the platform container.
    viewModel { RecipientsViewModel(get(), get(), Platform.koinInstance.koin.get()) }
}
