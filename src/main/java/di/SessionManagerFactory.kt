package di

import locale.LocaleUtils2
import app.media.RatingPromptPresenter
import org.koin.dsl.module

val sessionModule = module {
    // The fifth argument is the course data source taken from dispatcher, not from Koin.
    single { RatingPromptPresenter(get(), get(), get(), get(), (dispatcher as LocaleUtils2).getCourseDataSource(), get()) }
}
