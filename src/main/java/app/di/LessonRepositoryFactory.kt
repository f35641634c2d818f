/*
 * Builds the CourseRepository of app.course from the event logger, auth repository, JSON
 * serialization and TextTransform. Each argument is resolved by type, unqualified, and must stay
 * in constructor order.
 */
package app.di

import app.course.CourseRepository
import app.transform.TextTransform
import app.util2.EventLogger
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored courses; its four dependencies come from scope by type.
 */
object LessonRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return CourseRepository(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null), p0.get<TextTransform>(TextTransform::class, null, null))
    }
}
