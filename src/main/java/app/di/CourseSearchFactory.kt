package app.di

import app.courses.CourseSearch
import app.repository.UnitRepository
import concurrent.schedulers.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.ContentApi
import remote.ProgressApi

/**
 * Koin definition for the unified search; its four dependencies come from scope by type.
 */
object CourseSearchFactory : (Scope, ParametersHolder) -> CourseSearch {
    override fun invoke(p0: Scope, p1: ParametersHolder): CourseSearch {
        return CourseSearch(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<ProgressApi>(ProgressApi::class, null, null))
    }
}
