/*
 * Builds UnitContentLoader from AuthRepository, SessionState2, the stored-course UnitRepository,
 * ContentApi and the UnitContentDownloader download queue.
 */
package app.di

import app.course.download.UnitContentDownloader
import app.repository.UnitRepository
import app.sync.UnitContentLoader
import concurrent.schedulers.AuthRepository
import content.SessionState2
import remote.ContentApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the access state of units; its five dependencies come from scope by type.
 */
object ItemLoaderFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // The UnitContentDownloader comes from ItemRepositoryFactory's definition, so resolving
        // this also resolves that definition and its seven dependencies.
        return UnitContentLoader(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<UnitContentDownloader>(UnitContentDownloader::class, null, null))
    }
}
