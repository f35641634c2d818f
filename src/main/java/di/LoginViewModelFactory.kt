package di

import app.platform.Platform
import app.discussion.edit.DiscussionPostViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loginModule = module {
    // The discussion repository comes from the platform container.
    viewModel { DiscussionPostViewModel(get(), Platform.koinInstance.koin.get()) }
}
