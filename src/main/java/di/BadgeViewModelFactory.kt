package di

import app.completion.CommentViewModel
import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val badgeModule = module {
    // The discussion repository is taken from the LocaleUtils2 cast.
    viewModel { CommentViewModel(get(), (dispatcher as LocaleUtils2).discussionRepository()) }
}
