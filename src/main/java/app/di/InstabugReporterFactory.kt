/*
 * Koin definition that builds an InstabugReporter from the Application held by Koin, followed by
 * DownloadItem, AppInfo and EventLogger resolved by type. The parameters are unused, and Koin must
 * have been started with an Android application.
 */
package app.di

import platform.InstabugReporter
import app.util2.AppInfo
import app.util2.EventLogger
import download.DownloadItem
import org.koin.android.ext.koin.androidApplication
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object InstabugReporterFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return InstabugReporter(p0.androidApplication(), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<AppInfo>(AppInfo::class, null, null), p0.get<EventLogger>(EventLogger::class, null, null))
    }
}
