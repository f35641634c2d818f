package api

import com.ixnolor.android.core.platform.util.EventBus

import unit.UnitView

import kotlin.jvm.internal.Ref

import io.reactivex.rxjava3.core.Observable

import app.session2.DomainResult
import app.session2.LoginResult
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainInfoJson
import download.state.ApiError

import download.DownloadItem

import content.CredentialStore
import content.RemoteDataSource
import content.RequestExecutor

import download.state.ApiResponse
import download.state.BranchResult
import download.state.BranchResult.UploadStatus

import app.network2.NetworkResponse

/**
 * Resolves and stores the domain and branch used for requests, holding them in the credential
 * store so later calls pick up the same values.
 */
class DomainManager(
    val config: DownloadItem,
    val networkParameters: CredentialStore,
    val networkManager: RequestExecutor,
    val userSession: UnitView,
    val eventBus: EventBus,
) : RemoteDataSource {
    /**
     * Each call signs in again with the stored credentials first, then runs the endpoint.
     */
    fun <T : Any> withSession(endpoint: (NetworkResponse) -> Observable<T>): Observable<ApiResponse<T>> =
        userSession
            .loadUnits(false)
                .flatMap { result ->
                    // A failed sign-in never calls the endpoint; it becomes one response with its error.
                    val error = ((result as? DomainResult.Failure)?.loginError as? LoginResult.General)?.throwable
                    if (result !is DomainResult.Failure) executeRequest(endpoint, true)
                    else Observable.just(ApiResponse<T>(null, error as? ApiError ?: ApiError.SignedOutError))
                }

    /**
     * A missing stored value yields an empty string, never null.
     */
    override fun getAccessToken(): String = networkParameters.getPassword() ?: ""

    /**
     * Only the response is passed on; without forced authentication a refused request is retried
     * after signing in.
     */
    override fun <T: Any> executeRequest(endpoint: NetworkResponse.() -> Observable<T>, mustReturnBody: Boolean): Observable<ApiResponse<T>> = networkManager.executeRequest(endpoint, mustReturnBody)
        .let { request ->
            if (!mustReturnBody) {
                // A request refused for want of a session signs in again and runs once more.
                request.flatMap { (_, response) ->
                    val error = response.error
                    if (error is ApiError.ServerError && error.code == 401) withSession(endpoint) else Observable.just(response)
                }
            } else {
                request.map { it.second }
            }
        }

    override fun fetchUserByName(branchToSet: String): Observable<BranchResult> {
        // The current value is read before setToken replaces it so that a failed switch puts back
        // the earlier one.
        val session = networkParameters.getSessionKey()
        networkParameters.setToken(branchToSet)

        // The branch is written before loadDomainSession runs, so that call reads the new branch
        // from the store.
        return loadDomainSession((getAccessToken()), branchToSet)
            .doOnNext { if (!it.active) networkParameters.setToken(session) }
            .onErrorReturn { BranchResult(UploadStatus.UploadError(it)) }
    }

    override fun getDomain(): String = networkParameters.getDomain() ?: ""

    override fun getUsername(): String = networkParameters.getSessionKey() ?: ""

    /**
     * Stored credentials and the branch are cleared first, so resolution never starts from a
     * previous domain.
     */
    override fun fetchSession(domainToSet: String): Observable<BranchResult> {
        networkParameters.clearCredentials()
        networkParameters.setToken(null)
        // An ObjectRef is used because the value may be rewritten below and is then used below.
        val domain  = Ref.ObjectRef<String>()
        domain.element = normalizeDomain(domainToSet)

        if (isBaseSubdomain(config.domain, domainToSet)) {
            return resolveDomain(domain.element, (domain.element))
        } else if (!domain.element.contains(".")) {
            domain.element = "${domain.element}.${config.domain}"
            return resolveDomain((domain.element), (domain.element))
        } else {
            // With dot-separated branches the domain is resolved directly; otherwise the domain
            // map is consulted first.
            val branchTask: Observable<BranchResult> = if (config.usesDotSeparator()) {
                resolveDomain((domain.element), (domain.element))
            } else {
                fetchDomainMap((domain.element), true)
            }

            return branchTask
        }
    }

    override fun clearCache() = networkParameters.clearCredentials()

    /**
     * The domain and display domain are stored here only for an account under the base domain; storeDomain below writes
     * both again whatever the result.
     */
    override fun setUsername(domainToSet: String) {
        var domain =  normalizeDomain(domainToSet)
        if (isBaseSubdomain(config.domain, domainToSet)) {
            networkParameters.setDomain(domain)
            networkParameters.setSessionKey(domain)
        }
        if (!domain.contains(".")) {
            domain = "${domain}.${config.domain}"
        }
        // The branch is cleared before the domain is stored.
        networkParameters.setToken(null)
        storeDomain(domain, domain)
    }

    override fun setDomain(branchToSet: String) = networkParameters.setToken(branchToSet)

    /**
     * The previous domain and branch are read before being overwritten, so a failure puts back the
     * values from before this call.
     */
    fun loadDomainSession(domain: String, branch: String): Observable<BranchResult> {
        val branchToSet = networkParameters.getPassword()
        networkParameters.setDomain(domain)
        val session = networkParameters.getSessionKey()
        networkParameters.setToken(branch)

        return executeRequest(SessionExtractor, false)
            .doOnError {
                networkParameters.setDomain(branchToSet)
                networkParameters.setToken(session)
            }
            .map { response ->
                // Valid only when the response carries a non-empty domain.
                val error = response.error
                val info = response.value
                when {
                    error != null && error !is ApiError.SignedOutError -> BranchResult(UploadStatus.UploadError(error))
                    info?.domain.isNullOrEmpty() -> BranchResult(UploadStatus.UploadState)
                    else -> BranchResult(true, item = info)
                }
            }
    }

    fun fetchDomainMap(domain: String, possibleAccount: Boolean): Observable<BranchResult> {
       return executeRequest(DomainMapLookup(domain), true)
            .flatMap { response ->
                // The map names the host the account lives on; without one the domain is resolved as typed.
                val mapped = response.value?.domain
                resolveDomain(if (mapped.isNullOrEmpty()) domain else mapped, domain)
            }
    }

    /**
     * Writes the request domain and the value shown to the user as two separate entries.
     */
    fun storeDomain(domain: String, displayDomain: String) {
        networkParameters.setDomain(domain)
        networkParameters.setSessionKey(displayDomain)
    }

    fun resolveDomain(domain: String, displayDomain: String): Observable<BranchResult> {
        // A missing branch is passed on as an empty string.
        val session = networkParameters.getSessionKey() ?: ""
        return loadDomainSession(domain, session).map { result ->
            if (result.active) storeDomain(domain, displayDomain)
            result
        }
    }
}
