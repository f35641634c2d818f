package app.di

import app.course.RealmManager
import app.util2.EventLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.BuildConfig

/**
 * Koin definition for the local Realm storage, set up on first resolution; parameters are ignored.
 */
object KeyValueMigratorFactory : (Scope, ParametersHolder) -> RealmManager {
    override fun invoke(p0: Scope, p1: ParametersHolder): RealmManager {
        return RealmManager(p0.androidContext(), p0.get<EventLogger>(EventLogger::class, null, null), p0.get<BuildConfig>(BuildConfig::class, null, null))
    }
}
