package app.di

import app.files.AppStorage
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition built only from the Android context; parameters are unused.
 */
object AppStorageFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return AppStorage(p0.androidContext())
    }
}
