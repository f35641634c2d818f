/*
 * Koin definition that builds a ConnectivityMonitor from the Android context held by the scope. It
 * needs no other definitions and ignores the parameters.
 */
package app.di

import api.ConnectivityMonitor
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object ConnectivityMonitorFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return ConnectivityMonitor(p0.androidContext())
    }
}
