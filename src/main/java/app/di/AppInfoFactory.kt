/*
 * Builds a PackageAppInfo around the Android context registered with Koin. Koin throws from
 * androidContext when no context was registered.
 */
package app.di

import app.util2.PackageAppInfo
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition built from the Android context alone; parameters are ignored.
 */
object AppInfoFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return PackageAppInfo(p0.androidContext())
    }
}
