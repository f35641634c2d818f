package di

import app.platform.Platform
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.message.send.MessageComposePresenter

/**
 * The message repository comes from the platform container.
 */
val lessonModule = module {
    viewModel { MessageComposePresenter(get(), Platform.koinInstance.koin.get()) }
}
