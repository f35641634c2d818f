/*
 * Binds AttachmentUploadManager as the single FileUploader from four resolved dependencies plus
 * the dependency value of a newly created ServiceLocatorJ.
 */
package di

import attachment.upload.AttachmentUploadManager
import attachments.FileUploader
import app.inject.ServiceLocatorJ
import org.koin.dsl.module

val dataModule = module {
    single<FileUploader> {
        // That value is read once, when Koin first builds this singleton, since the definition is
        // not created at start.
        AttachmentUploadManager(get(), get(), get(), get(), ServiceLocatorJ().dependency.value)
    }
}
