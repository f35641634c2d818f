package di

import app.platform.Platform
import discussion.list.DiscussionListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val progressModule = module {
    // The discussion repository comes from the platform container rather than this one.
    viewModel { DiscussionListViewModel(get(), get(), get(), Platform.koinInstance.koin.get()) }
}
