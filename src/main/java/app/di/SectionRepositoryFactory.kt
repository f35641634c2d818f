package app.di

import app.course.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
object SectionRepositoryFactory : (Scope, ParametersHolder) -> ProfileRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): ProfileRepository {
        return ProfileRepository()
    }
}
