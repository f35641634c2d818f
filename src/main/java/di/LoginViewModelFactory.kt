package di

import app.discussion.edit.DiscussionPostViewModel
import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loginModule = module {
    // The cast fails at resolution time if dispatcher is not a LocaleUtils2.
    viewModel { DiscussionPostViewModel(get(), (dispatcher as LocaleUtils2).discussionRepository()) }
}
