package app.di

import app.db.CourseDb
import app.db.CourseStorage
import app.db.UserDb
import api.HeaderProvider
import app.http.NetworkManager
import app.prefs.SessionStateSubject
import app.prefs.UserCredentials
import concurrent.schedulers.AuthRepository
import app.sync.DefaultUserSession
import app.util2.EventLogger
import app.util2.Logger
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import content.RequestExecutor
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for DefaultUserSession with thirteen unqualified dependencies; every one of
 * these types must be registered in scope, or resolving the session fails. The passed parameters
 * are ignored.
 */
object UserSessionFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // All thirteen arguments are positional; their order has to follow the DefaultUserSession
        // constructor exactly, and adjacent parameters of related types are easy to swap without
        // notice.
        return DefaultUserSession(p0.get<Logger>(Logger::class, null, null), p0.get<EventLogger>(EventLogger::class, null, null), p0.get<UserCredentials>(UserCredentials::class, null, null), p0.get<UserDb>(UserDb::class, null, null), p0.get<CourseDb>(CourseDb::class, null, null), p0.get<CourseStorage>(CourseStorage::class, null, null), p0.get<EventBus>(EventBus::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<RequestExecutor>(RequestExecutor::class, null, null), p0.get<HeaderProvider>(HeaderProvider::class, null, null), p0.get<NetworkManager>(NetworkManager::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<SessionStateSubject>(SessionStateSubject::class, null, null))
    }
}
