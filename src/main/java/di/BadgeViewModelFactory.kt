package di

import app.platform.Platform
import app.completion.CommentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val badgeModule = module {
    // The discussion repository is taken from the platform container.
    viewModel { CommentViewModel(get(), Platform.koinInstance.koin.get()) }
}
