/*
 * Hands Koin the ContentResolver taken from the Android context registered with Koin. Nothing new
 * is built here, and that context must have been registered.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition handing out the Android context's resolver; parameters are ignored.
 */
object ContentResolverFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return p0.androidContext().contentResolver
    }
}
