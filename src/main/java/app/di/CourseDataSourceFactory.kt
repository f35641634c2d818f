/*
 * Builds the unit repository of app.courses from seven dependencies resolved by type in the
 * current scope.
 */
package app.di

import app.course.download.UnitContentDownloader
import app.courses.UnitRepository
import app.repository.UnitRepository as CourseStore
import app.source.DownloadSource
import concurrent.schedulers.AuthRepository
import content.SessionState2
import remote.ContentApi
import unit.ItemLoader
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the units of courses; its seven dependencies come from scope by type.
 */
object CourseDataSourceFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // The alias CourseStore keeps app.repository's UnitRepository apart from the app.courses
        // class of the same name being built here. Arguments must stay in constructor order, and
        // Koin throws if any type has no definition.
        return UnitRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<UnitContentDownloader>(UnitContentDownloader::class, null, null), p0.get<CourseStore>(CourseStore::class, null, null), p0.get<DownloadSource>(DownloadSource::class, null, null), p0.get<ItemLoader>(ItemLoader::class, null, null))
    }
}
