/*
 * Manages the signed-in user session. On construction it either restores an existing session or
 * migrates credentials from legacy storage. It signs in with a username and password (submitUnit,
 * loadUnits) or with a token string (saveUnit). Each success path ends in onUserSignedIn, which
 * stores the profile, stores the token and credentials, pushes the user to observers and
 * broadcasts SIGN_IN_SUCCESS. reload signs out by clearing the credentials and the offline data.
 * userCredentials, the domain in networkParameters and sessionStateSubject are shared by all of
 * these paths.
 */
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
import download.state.ApiError
import api.HeaderProvider
import app.repository.UnitRepository
import credentials.CredentialsProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.nullable.OptionalResult
import source.ProfileSource
import source.RealmStore
import unit.UnitView
import wj.SessionCredentials

class DefaultUserSession(
    crashLog: Logger,
    val log: EventLogger,
    val userCredentials: SessionCredentials,
    val db: RealmStore,
    val dbUsers: ProfileSource,
    val dbCourses: UnitRepository,
    val eventBus: EventBus,
    val schedulers: AuthRepository,
    val networkManager: RequestExecutor,
    val headersProvider: HeaderProvider,
    val networkUtil: Logger,
    private val networkParameters: CredentialStore,
    legacyStorage: CredentialsProvider,
) : UnitView {
    /**
     * Replays the latest signed-in user to each new subscriber. It has no initial value, so
     * observers receive nothing until onUserSignedIn emits.
     */
    private val sessionStateSubject = BehaviorSubject.create<OptionalResult<Item>>()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        // Try to migrate an older version session.
        if (!userCredentials.token.isNullOrEmpty() &&
            !networkParameters.getPassword().isNullOrEmpty()
        ) {
            broadcastSignInSuccess()
        } else if (userCredentials.isFirstRun) {
            val domain = legacyStorage.getDisplayDomain()
            val username = legacyStorage.getUsername()
            // The legacy password is looked up by username, so an empty username skips the lookup.
            val password = if (!username.isNullOrEmpty()) legacyStorage.getPassword(username) else null
            // Legacy storage is cleared before the values are checked, so a failed migration is
            // not retried from it on a later first run.
            legacyStorage.clearSession()
            if (domain.isNullOrEmpty() || username.isNullOrEmpty() || password.isNullOrEmpty()) {
                crashLog.logInfo("User Session - Could not migrate legacy credentials.")
            } else {
                crashLog.logInfo("User Session - Migrating legacy credentials.")

                networkParameters.setDomain(domain)

                userCredentials.setCredentials(username, password)
                // Any non-empty token makes isEnabled true, so the migrated user counts as signed
                // in.
                userCredentials.token = "legacy"
                broadcastSignInSuccess()
            }
        }

        // A forced sign-out runs the same path as reload.
        eventBus.register("com.epignosishq.action.USER_SESSION.FORCE_SIGN_OUT") {
            reload()
        }
    }

    override fun reload() {
        // Does nothing when no token is stored.
        if (!isEnabled()) return

        // Remove all stored credentials.
        userCredentials.clear()

        // Clear offline used data.
        updateFlags(false, false)
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_OUT", null)
    }

    override fun updateFlags(removeUsers: Boolean, removeCourses: Boolean) {
        networkUtil.reset()
        eventBus.broadcast("com.epignosishq.action.USER_SESSION.CLEAR_OFFLINE_DATA")
        // Clears the offline data in the background.
        Observable.create(CacheRefresher(removeUsers, this, removeCourses))
            .subscribeOn(schedulers.io())
            .subscribe({ }, { })
    }

    override fun isEnabled(): Boolean = !userCredentials.token.isNullOrEmpty()

    override fun observeItems(): BehaviorSubject<OptionalResult<Item>> =
        sessionStateSubject

    override fun submitUnit(
        username: String,
        password: String,
        isImportedCustomerProvided: Boolean,
    ): Observable<DomainResult> {
        // Falls back to an empty header when the provider returns null.
        val encodedCredentials =
            headersProvider.getHeader(
                HeaderProvider.Auth.Basic(
                    username,
                    password,
                ), HeaderProvider.HeaderName.Authorization,
            )
                ?: ""

        // Runs the authenticate request without authentication (performAuth false).
        // SignInResultMapper turns the response into a DomainResult.
        return networkManager.executeRequest({ service ->
            service.authenticate(encodedCredentials)
        }, false)
            .map(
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
    ): Observable<DomainResult> {
        // Extract token and username
        userCredentials.clear()

        // Both groups are greedy. "abc/username/jo" gives token "abc" and username "jo", while
        // "a/username/b/username/c" gives token "a/username/b" and username "c".
        val tokenRegex = "(.*)/username/(.*)".toRegex()

        val matchResults = tokenRegex.findAll(tokenAndUsername)
        val token = matchResults.firstOrNull()?.groupValues?.getOrNull(1)
        val username = matchResults.firstOrNull()?.groupValues?.getOrNull(2)

        // The domain is stored whatever the parse result.
        networkParameters.setDomain(domain)

        return if (token.isNullOrEmpty() || username.isNullOrEmpty()) {
            Observable.just<DomainResult>(DomainResult.Failure(LoginResult.Unknown))
        } else {
            // The token must be stored first so that the authenticated profile request can use it.
            userCredentials.token = token
            networkManager.executeRequest({ service ->
                service.fetchCurrentUser()
            }, true)
                .map { (_, response) ->
                    // The profile signs the user in with the token; there is no password to keep.
                    val user = response.value
                    if (response.error == null && user != null) {
                        onUserSignedIn(token, user, username, "", isImportedCustomerProvided)
                        DomainResult.Pending
                    } else {
                        DomainResult.Failure(LoginResult.General(response.error ?: ApiError.ServerResponseError))
                    }
                }
        }
    }

    override fun loadUnits(isImportedCustomerProvided: Boolean): Observable<DomainResult> {
        val storedUsername = userCredentials.username
        val storedPassword = userCredentials.password

        // If either stored value is missing, the result is Failure with LoginResult.Timeout.
        return if (storedUsername == null || storedPassword == null) {
            log.warn("Attempted automatic sign-in but stored credentials were not found.")
            Observable.just<DomainResult>(DomainResult.Failure(LoginResult.Timeout))
        } else {
            // Automatic sign-in passes the caller's flag; true makes onUserSignedIn clear the existing
            // session data first.
            submitUnit(storedUsername, storedPassword, isImportedCustomerProvided)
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
            // When isImportedCustomerProvided is true, the previous session's credentials and
            // offline data are wiped and DESTROYED is broadcast.
            userCredentials.clear()

            updateFlags(false, false)
            eventBus.broadcast("com.epignosishq.action.USER_SESSION.DESTROYED", null)
        }

        // The profile save is not awaited, so observers may see the user before it is stored.
        coroutineScope.launch {
            dbUsers.saveProfile(item)
        }

        sessionStateSubject.onNext(OptionalResult(item))
        // The token and credentials are set after the clear above, so that clear cannot erase
        // them.
        userCredentials.token = tokenKey
        userCredentials.setCredentials(username, password)

        broadcastSignInSuccess()
    }
}
