package di

import discussion.list.DiscussionListViewModel
import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val progressModule = module {
    // The discussion repository comes from the dispatcher cast rather than from the Koin graph.
    viewModel { DiscussionListViewModel(get(), get(), get(), (dispatcher as LocaleUtils2).discussionRepository()) }
}
