package app.di

import app.courses.CoursesRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.ContentApi

/**
 * Koin definition wrapping the single ContentApi binding; definition parameters are ignored.
 */
object CoursesRepositoryFactory : (Scope, ParametersHolder) -> CoursesRepositoryImpl {
    override fun invoke(p0: Scope, p1: ParametersHolder): CoursesRepositoryImpl {
        return CoursesRepositoryImpl(p0.get<ContentApi>(ContentApi::class, null, null))
    }
}
