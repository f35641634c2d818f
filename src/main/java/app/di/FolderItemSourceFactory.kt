/*
 * Builds FolderItemRepository around the AuthRepository from scope, its only dependency; the scope
 * and parameters are otherwise unused.
 */
package app.di

import app.course.FolderItemRepository
import concurrent.schedulers.AuthRepository
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored messages; parameters are ignored.
 */
object FolderItemSourceFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return FolderItemRepository(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
