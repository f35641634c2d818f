/*
 * Koin definition that builds a MessagesRepositoryImpl from SessionState2, ReportApi and
 * MessageApi, in constructor order, each resolved by type without a qualifier. The passed
 * parameters are ignored.
 */
package app.di

import app.courses.MessagesRepositoryImpl
import content.SessionState2
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.MessageApi
import remote.ReportApi

object MessagesRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return MessagesRepositoryImpl(p0.get<SessionState2>(SessionState2::class, null, null), p0.get<ReportApi>(ReportApi::class, null, null), p0.get<MessageApi>(MessageApi::class, null, null))
    }
}
