/*
 * Koin definition that builds a DownloadStorage from the Android context plus the DownloadItem
 * definition, in that order. The passed parameters are not read.
 */
package app.di

import app.local.DownloadStorage
import download.DownloadItem
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object DownloadStorageFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return DownloadStorage(p0.androidContext(), p0.get<DownloadItem>(DownloadItem::class, null, null))
    }
}
