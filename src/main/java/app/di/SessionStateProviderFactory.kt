/*
 * Koin definition that builds a SessionStateProvider from UnitView and Launchable, passed in that
 * order and resolved by type alone. The parameters argument is unused.
 */
package app.di

import app.courses.SessionStateProvider
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import unit.Launchable
import unit.UnitView

object SessionStateProviderFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return SessionStateProvider(p0.get<UnitView>(UnitView::class, null, null), p0.get<Launchable>(Launchable::class, null, null))
    }
}
