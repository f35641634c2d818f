/*
 * Builds RealmManager from the Android context, the EventLogger and settings' BuildConfig, so all
 * three must be available before any code asks Koin for the Realm storage.
 */
package app.di

import app.course.RealmManager
import app.util2.EventLogger
import org.koin.android.ext.koin.androidContext
import settings.BuildConfig
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the local Realm storage, set up on first resolution; parameters are ignored.
 */
object KeyValueMigratorFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return RealmManager(p0.androidContext(), p0.get<EventLogger>(EventLogger::class, null, null), p0.get<BuildConfig>(BuildConfig::class, null, null))
    }
}
