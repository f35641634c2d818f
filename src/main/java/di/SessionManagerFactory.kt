package di

import mediaui.SheetController
import app.platform.Platform
import app.media.RatingPromptPresenter
import org.koin.dsl.module

val sessionModule = module {
    // The fifth argument is the course data source taken from the platform container.
    single<SheetController> { RatingPromptPresenter(get(), get(), get(), get(), Platform.koinInstance.koin.get(), get()) }
}
