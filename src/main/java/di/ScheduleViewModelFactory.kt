/*
 * Registers DiscussionViewModel with three dependencies from this container and a fourth resolved
 * from the platform's separate Koin instance.
 */
package di

import app.platform.Platform
import app.discussion2.DiscussionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val scheduleModule = module {
    viewModel { DiscussionViewModel(get(), get(), get(), Platform.koinInstance.koin.get()) }
}
