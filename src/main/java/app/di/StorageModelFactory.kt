/*
 * Koin definition that builds a StorageManager from the Android context alone, with no other
 * lookups and no use of the passed parameters.
 */
package app.di

import app.storage.StorageManager
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object StorageModelFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return StorageManager(p0.androidContext())
    }
}
