package di

import app.discussion2.DiscussionViewModel
import locale.LocaleUtils2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val scheduleModule = module {
    viewModel { DiscussionViewModel(get(), get(), get(), (dispatcher as LocaleUtils2).discussionRepository()) }
}
