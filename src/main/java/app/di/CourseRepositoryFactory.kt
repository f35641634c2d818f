package app.di

import app.db.CourseStorage
import app.repository.CourseRepository
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import app.transform.TextTransform
import app.util2.EventLogger
import content.ServerApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition resolving six unqualified dependencies; any of them missing from the module
 * makes this lookup fail when it is resolved.
 */
object CourseRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // The order of arguments follows the CourseRepository constructor, so reordering them
        // there requires the same change here.
        return CourseRepository(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<ServerApi>(ServerApi::class, null, null), p0.get<CourseStorage>(CourseStorage::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null), p0.get<TextTransform>(TextTransform::class, null, null))
    }
}
