/*
 * Builds the DownloadRepository of app.course around the AuthRepository from scope, its only
 * dependency; the definition parameters are never read.
 */
package app.di

import app.course.DownloadRepository
import concurrent.schedulers.AuthRepository
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored download records; parameters are ignored.
 */
object FolderSourceFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return DownloadRepository(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
