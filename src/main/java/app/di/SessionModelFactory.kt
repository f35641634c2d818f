/*
 * Koin definition that builds an app.course DiscussionRepository from EventLogger and
 * AuthRepository, in that order, each resolved by type with no qualifier. The parameters are
 * ignored.
 */
package app.di

import app.course.DiscussionRepository
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object SessionModelFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return DiscussionRepository(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
