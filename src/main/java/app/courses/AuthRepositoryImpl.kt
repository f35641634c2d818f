package app.courses

import app.credentials.UserCredentials
import app.info.Supplier
import app.info.TermsResponse
import app.mapping.BundleMapper
import app.mapping.ClickTracker
import app.mapping.ResponseMapper
import app.mapping.ResultTransformer
import app.mapping.ValueMapper
import app.session.RestoreConsumer
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.Outcome
import app.session2.SwitchAccountResult
import app.switching.SwitchFunction
import content.RemoteDataSource
import dm.r_2
import dm.y_2
import remote.ReportApi
import sl.j_2
import unit.UnitView

/**
 * Handles sign-in and account switching for a domain, keeping the old domain so it can be restored
 * on failure.
 */
class AuthRepositoryImpl(
    private val userSession: UnitView,
    private val userCredentials: UserCredentials,
    private val domainManager: RemoteDataSource,
    private val usersRepository: ReportApi
) : AccountService {

    /**
     * Created on first use from the domain held at that moment; later domain changes do not update
     * it.
     */
    private val _domain by lazy { om.a_2.I(domainManager.domain) }

    override fun registerAccount(
        fullBranchAndDomainUrl: String,
        tokenAndUsername: String,
        password: String?
    ): j_2<SwitchAccountResult> {
        // Switches domain first, then saves the session with the flag set to true.
        return switchAccount(fullBranchAndDomainUrl) { userSession.saveUnit(
            tokenAndUsername,
            password,
            true
        ) }
    }

    override fun removeAccount(s: String): j_2<DomainResult> {
        return y_2(domainManager.fetchUserByName(s), ResponseMapper)
    }

    override fun getBranches(): j_2<Supplier> =
        usersRepository.fetchStats()
                .o(ResultTransformer)

    override fun observeDomain(): j_2<String> {
        // Reads from the lazily built domain object.
        return r_2(_domain.E(5))
    }

    override fun setDomain(domain: String) {
        _domain.b(domain)
    }

    override fun getDomains(): j_2<TermsResponse> =
        usersRepository.fetchCourseInfo()
                .o(ValueMapper)

    override fun loginWithToken(fullBranchAndDomainUrl: String): j_2<SwitchAccountResult> {
        return switchAccount(fullBranchAndDomainUrl) {
            userSession.loadUnits(true)
        }
    }

    /**
     * Only clears the domain cache; the session is left as it is.
     */
    override fun refresh() {
        domainManager.clearCache()
    }

    override fun registerWithCode(
        fullBranchAndDomainUrl: String,
        username: String,
        password: String
    ): j_2<SwitchAccountResult> {
        return switchAccount(fullBranchAndDomainUrl) {
            userSession.submitUnit(username, password, true)
        }
    }

    override fun resetPassword(s: String): j_2<Outcome> {
        return y_2(usersRepository.fetchResource(s), BundleMapper)
    }

    /**
     * Same call as registerAccount but with the flag false and no domain switch.
     */
    override fun signInWithPassword(tokenAndUsername: String, s: String?): j_2<DomainResult> {
        return userSession.saveUnit(tokenAndUsername, s, false)
    }

    override fun clearSession() {
        userSession.reload()
    }

    override fun login(username: String, password: String): j_2<DomainResult> {
        return userSession.submitUnit(username, password, false)
    }

    override fun switchTo(s: String): j_2<DomainResult> {
        return y_2(domainManager.fetchSession(s), ClickTracker)
    }

    // Keeps the current domain settings so they can be put back later
    class DomainSnapshot(
        domainManager: RemoteDataSource,
        userCredentials: UserCredentials
    ) {

        val domainUrl = domainManager.domainUrl
        val domainName = domainManager.domainName
        val token = userCredentials.token()

        fun restore(domainManager: RemoteDataSource, userCredentials: UserCredentials) {
            // An empty URL or name is not restored, so a value already set stays in place.
            if (domainUrl.length > 0) domainManager.domainUrl = domainUrl
            if (domainName.length > 0) domainManager.domainName = domainName
            // The token is put back only if one was saved.
            token?.let(userCredentials::setToken)
        }
    }

    /**
     * Pending counts as success, as do a set domain or branch.
     */
    fun isSuccessful(result: DomainResult): Boolean {
        return when (result) {
            DomainResult.Pending, is DomainResult.DomainSet, is DomainResult.BranchSet -> true
            is DomainResult.Failure, is DomainResult.Empty -> false
        }
    }

    /**
     * Captures the current domain and token, clears the cache, resolves the new URL, then runs
     * action.
     */
    fun switchAccount(
        fullBranchAndDomainUrl: String,
        action: () -> j_2<DomainResult>
    ): j_2<SwitchAccountResult> {
        // Must be taken before clearCache so the values from before the switch are kept.
        val snapshot = DomainSnapshot(domainManager, userCredentials)
        domainManager.clearCache()

        return y_2(domainManager.fetchSession(fullBranchAndDomainUrl), ClickTracker)
                .h(yl.a_2.d, RestoreConsumer(snapshot, this, 5), yl.a_2.c, yl.a_2.c)
                .k(SwitchFunction(this, snapshot, action), false, Int.MAX_VALUE)
    }
}
