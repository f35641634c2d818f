/*
 * Binds MediaCapturePresenter.Factory as the single
 * AttachmentController.AttachmentControllerFactory, built from five dependencies resolved from
 * this container.
 */
package di

import mediaui.AttachmentController
import app.media.MediaCapturePresenter
import org.koin.dsl.module

val syncModule = module {
    single<AttachmentController.AttachmentControllerFactory> { MediaCapturePresenter.Factory(get(), get(), get(), get(), get()) }
}
