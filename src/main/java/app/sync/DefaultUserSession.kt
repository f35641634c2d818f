package app.sync

import app.session2.DomainResult
import app.session2.LoginResult
import app.util2.EventLogger
import app.util2.Logger
import concurrent.schedulers.AuthRepository
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import content.RequestExecutor
import content2.Item
import database.CoursesDb
import database.Database
import database.UsersDb
import dm.d_2
import dm.x_2
import http.HeadersProvider
import http.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.nullable.OptionalResult
import sl.j_2
import storage.LegacyStorage
import storage.UserCredentials
import unit.UnitView

/**
 * Keeps the signed-in user's token and credentials, publishes the current user and broadcasts
 * session events on the event bus.
 */
class DefaultUserSession(
    crashLog: Logger,
    val log: EventLogger,
    val userCredentials: UserCredentials,
    val db: Database,
    val dbUsers: UsersDb,
    val dbCourses: CoursesDb,
    val eventBus: EventBus,
    val schedulers: AuthRepository,
    val networkManager: RequestExecutor,
    val headersProvider: HeadersProvider,
    val networkUtil: NetworkUtil,
    networkParameters: CredentialStore,
    legacyStorage: LegacyStorage,
) : UnitView {
    private val sessionStateSubject = om.a_2.H<OptionalResult<Item>>()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        // Try to migrate an older version session.
        if (!userCredentials.getToken().isNullOrEmpty() &&
            !networkParameters.getPassword().isNullOrEmpty()
        ) {
            broadcastSignInSuccess()
        } else if (userCredentials.hasLegacySession()) {
            val domain = legacyStorage.getDomain()
            val username = legacyStorage.getUsername()
            val password = if (!username.isNullOrEmpty()) legacyStorage.getPassword(username) else null
            // Legacy storage is cleared before validation, so a failed migration is not retried on
            // the next start.
            legacyStorage.clear()
            if (domain.isNullOrEmpty() || username.isNullOrEmpty() || password.isNullOrEmpty()) {
                crashLog.logInfo("User Session - Could not migrate legacy credentials.")
            } else {
                crashLog.logInfo("User Session - Migrating legacy credentials.")

                networkParameters.domain = domain

                userCredentials.setCredentials(username, password)
                // The placeholder token only makes isEnabled true. Later requests still
                // authenticate with the migrated username and password.
                userCredentials.setToken("legacy")
                broadcastSignInSuccess()
            }
        }

        eventBus.register("com.epignosishq.action.USER_SESSION.FORCE_SIGN_OUT") {
            reload()
        }
    }

    override fun reload() {
        // Without a token there is nothing to sign out of, and the sign-out broadcast is not sent.
        if (!isEnabled) return

        // Remove all stored credentials.
        userCredentials.clear()

        // Clear offline used data.
        updateFlags(false, false)
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_OUT", null)
    }

    /**
     * Clearing runs in the background and both its success and error are ignored, so callers
     * cannot tell when it finishes.
     */
    override fun updateFlags(removeUsers: Boolean, removeCourses: Boolean) {
        networkUtil.reset()
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.CLEAR_OFFLINE_DATA")
        // Clears the offline data in the background.
        d_2(ClearOfflineDataAction(removeUsers, this, removeCourses))
            .A(schedulers.io())
            .y({ }, { }, yl.a_2.c)
    }

    override val isEnabled: Boolean
        get() = !userCredentials.getToken().isNullOrEmpty()

    override fun observeItems(): om.a_2<OptionalResult<Item>> =
        sessionStateSubject

    override fun submitUnit(
        username: String,
        password: String,
        isImportedCustomerProvided: Boolean,
    ): j_2<DomainResult> {
        val encodedCredentials =
            headersProvider.getHeader(
                HeadersProvider.Credentials.BasicCredentials(
                    username,
                    password,
                ), HeadersProvider.HeaderType.Authorization,
            )
                ?: ""

        return networkManager.executeRequest({ service ->
            service.authenticate(encodedCredentials)
        }, false)
            .o(
                SignInResultMapper(
                    this,
                    username,
                    password,
                    isImportedCustomerProvided,
                ),
            )
    }

    override fun saveUnit(
        tokenAndUsername: String,
        domain: String?,
        isImportedCustomerProvided: Boolean,
    ): j_2<DomainResult> {
        // Extract token and username
        userCredentials.clear()

        // The token is everything before the last "/username/" and the username everything after
        // it, since the first group is greedy. For "abc/username/jo", token is "abc" and username
        // is "jo". Input without the marker gives a failure result.
        val tokenRegex = "(.*)/username/(.*)".toRegex()

        val matchResults = tokenRegex.findAll(tokenAndUsername)
        val token = matchResults.firstOrNull()?.groupValues?.getOrNull(1)
        val username = matchResults.firstOrNull()?.groupValues?.getOrNull(2)

        // The domain is stored even when parsing fails.
        userCredentials.setDomain(domain)

        return if (token.isNullOrEmpty() || username.isNullOrEmpty()) {
            x_2<DomainResult>(DomainResult.Failure(LoginResult.Unknown))
        } else {
            userCredentials.setToken(token)
            networkManager.executeRequest({ service ->
                service.fetchCurrentUser()
            }, true)
                .o(
                    TokenSignInResultMapper(
                        this,
                        token,
                        username,
                        isImportedCustomerProvided,
                    ),
                )
        }
    }

    override fun loadUnits(isImportedCustomerProvided: Boolean): j_2<DomainResult> {
        val storedUsername = userCredentials.getUsername()
        val storedPassword = userCredentials.getPassword()

        // Missing stored credentials are reported as a timeout failure rather than an unknown one.
        return if (storedUsername == null || storedPassword == null) {
            log.warn("Attempted automatic sign-in but stored credentials were not found.")
            x_2<DomainResult>(DomainResult.Failure(LoginResult.Timeout))
        } else {
            // Automatic sign-in always passes true, which makes onUserSignedIn clear the existing
            // session data first.
            submitUnit(storedUsername, storedPassword, true)
        }
    }

    fun broadcastSignInSuccess() {
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_IN_SUCCESS")
    }

    fun onUserSignedIn(
        tokenKey: String,
        item: Item,
        username: String,
        password: String,
        isImportedCustomerProvided: Boolean,
    ) {
        // Clear the previous session's user data.
        if (isImportedCustomerProvided) {
            userCredentials.clear()

            updateFlags(false, false)
            eventBus.broadcast("com.epignosishq.action.USER_SESSION.DESTROYED", null)
        }

        // The user is saved on the IO dispatcher without waiting, so the stream update and
        // credential writes below can finish first.
        coroutineScope.launch {
            dbUsers.save(item)
        }

        sessionStateSubject.b(OptionalResult(item))
        userCredentials.setToken(tokenKey)
        userCredentials.setCredentials(username, password)

        broadcastSignInSuccess()
    }
}
