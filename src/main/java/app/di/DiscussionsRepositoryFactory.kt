/*
 * Koin definition that builds a DiscussionsRepositoryImpl from SessionState2, ReportApi and
 * DiscussionApi, in that constructor order, each looked up by type without a qualifier. The passed
 * parameters are ignored.
 */
package app.di

import app.courses.DiscussionsRepositoryImpl
import content.SessionState2
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.DiscussionApi
import remote.ReportApi

object DiscussionsRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return DiscussionsRepositoryImpl(p0.get<SessionState2>(SessionState2::class, null, null), p0.get<ReportApi>(ReportApi::class, null, null), p0.get<DiscussionApi>(DiscussionApi::class, null, null))
    }
}
