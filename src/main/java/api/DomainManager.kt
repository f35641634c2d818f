package api

import com.ixnolor.android.core.platform.util.EventBus

import unit.UnitView

import dm.y_2

import mapping.ResultMapper

import kotlin.jvm.internal.Ref

import io.reactivex.rxjava3.core.Observable

import app.mapping.ModelConverter
import converters.ResolveCallback

import handlers.ExecuteRequestCallback
import app.callbacks.MultiStepHandler
import handlers.WithSessionMapper

import download.DownloadItem

import content.CredentialStore
import content.RemoteDataSource
import content.RequestExecutor

import app.course.download.DownloadCallback

import app.media.MediaCallbacks

import download.state.ApiResponse
import download.state.BranchResult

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
     * Each call loads units first, then runs the endpoint through WithSessionMapper, with no limit
     * on how many run at once.
     */
    fun <T> withSession(endpoint: (NetworkResponse) -> Observable<T>): Observable<ApiResponse<T>> =
        userSession
            .loadUnits(false)
                .k(WithSessionMapper(this, endpoint, 6), false, Int.MAX_VALUE)

    /**
     * A missing stored value yields an empty string, never null.
     */
    override fun getAccessToken(): String = networkParameters.getPassword() ?: ""

    /**
     * When a body is not required, each result is passed through ExecuteRequestCallback; otherwise
     * it is only mapped through LinkMapper.
     */
    override fun <T: Any> executeRequest(endpoint: NetworkResponse.() -> Observable<T>, mustReturnBody: Boolean): Observable<ApiResponse<T>> = networkManager.executeRequest(endpoint, mustReturnBody)
        .let { request ->
            if (!mustReturnBody) {
                request.k(ExecuteRequestCallback(this, endpoint, 6), false, Int.MAX_VALUE)
            } else {
                request.o(ResultMapper.LinkMapper)
            }
        }

    override fun fetchUserByName(branchToSet: String): Observable<BranchResult> {
        // The current value is read before setToken replaces it so that DownloadCallback still
        // receives the earlier one.
        val session = networkParameters.getSessionKey()
        networkParameters.setToken(branchToSet)

        // The branch is written before loadDomainSession runs, so that call reads the new branch
        // from the store.
        return loadDomainSession((getAccessToken()), branchToSet)
            .h(DownloadCallback(this, session, 3), yl.a_2.d, yl.a_2.c, yl.a_2.c)
            .t(ModelConverter.INSTANCE)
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
        // An ObjectRef is used because the value may be rewritten below and is then shared with
        // ResolveCallback.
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

            return branchTask.k(ResolveCallback(this, domain, 7), false, Int.MAX_VALUE)
        }
    }

    override fun clearCache() = networkParameters.clearCredentials()

    /**
     * The domain and display domain are stored here only when L0 matches; storeDomain below writes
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
     * The previous domain and branch are read before being overwritten, so MultiStepHandler and
     * MediaCallbacks get the values from before this call.
     */
    fun loadDomainSession(domain: String, branch: String): Observable<BranchResult> {
        val branchToSet = networkParameters.getPassword()
        networkParameters.setDomain(domain)
        val session = networkParameters.getSessionKey()
        networkParameters.setToken(branch)

        return executeRequest(SessionExtractor, false)
            .h(yl.a_2.d, MultiStepHandler(this, branchToSet, session, 4), yl.a_2.c, yl.a_2.c)
            .let {
                y_2(it, MediaCallbacks(this, branchToSet, session))
            }
    }

    fun fetchDomainMap(domain: String, possibleAccount: Boolean): Observable<BranchResult> {
       return executeRequest(DomainMapLookup(domain), true)
            .k(FetchDomainMapCallback(domain, possibleAccount, this), false, Int.MAX_VALUE)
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
        return loadDomainSession(domain, session).o(RegisterDomainCallback(this, displayDomain, domain))
    }
}
