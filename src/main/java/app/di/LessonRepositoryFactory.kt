package app.di

import app.course.CourseRepository
import app.transform.TextTransform
import app.util2.EventLogger
import concurrent.schedulers.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import serialization.JsonSerialization

/**
 * Koin definition for the stored courses; its four dependencies come from scope by type.
 */
object LessonRepositoryFactory : (Scope, ParametersHolder) -> CourseRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): CourseRepository {
        return CourseRepository(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null), p0.get<TextTransform>(TextTransform::class, null, null))
    }
}
