/*
 * Koin definition that builds a SessionFacade from five dependencies resolved by type, ignoring
 * the passed parameters.
 */
package app.di

import app.courses.SessionFacade
import app.util2.AppInfo
import content.RemoteDataSource
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.ReportApi
import unit.Launchable
import unit.UnitView

object SessionFacadeFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Constructor order is RemoteDataSource, UnitView, ReportApi, Launchable, AppInfo. Each
        // lookup fails if its type has no unqualified definition.
        return SessionFacade(p0.get<RemoteDataSource>(RemoteDataSource::class, null, null), p0.get<UnitView>(UnitView::class, null, null), p0.get<ReportApi>(ReportApi::class, null, null), p0.get<Launchable>(Launchable::class, null, null), p0.get<AppInfo>(AppInfo::class, null, null))
    }
}
