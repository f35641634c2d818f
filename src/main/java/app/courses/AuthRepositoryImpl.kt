/*
 * Signs in, registers and switches accounts by combining a session, stored credentials, a domain
 * source and the report API. The register and token-login calls go through switchAccount. It
 * snapshots the stored domain and token, clears the cache and fetches the session for the new
 * address. It then runs the given session call only when isSuccessful accepts the mapped result;
 * otherwise the snapshot is put back. The current domain is also published through a
 * BehaviorSubject that setDomain feeds.
 */
package app.courses

import app.report.DomainInfo
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.LoginResult
import app.session2.Outcome
import app.session2.SwitchAccountResult
import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import content.RemoteDataSource
import download.state.BranchResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import remote.ReportApi
import unit.UnitView
import wj.SessionCredentials

class AuthRepositoryImpl(
    private val userSession: UnitView,
    private val userCredentials: SessionCredentials,
    private val domainManager: RemoteDataSource,
    private val usersRepository: ReportApi
) : AccountService {

    /**
     * Lazy, so the stored domain is read on first use rather than at construction, and a null one
     * starts the subject at "". Each new observer gets the latest value at once.
     */
    private val _domain by lazy { BehaviorSubject.createDefault(domainManager.getDomain() ?: "") }

    override fun registerAccount(
        fullBranchAndDomainUrl: String,
        tokenAndUsername: String,
        password: String
    ): Observable<SwitchAccountResult> {
        // The third argument is true here and false in signInWithPassword, which makes the same
        // session call without a domain switch.
        return switchAccount(fullBranchAndDomainUrl) { userSession.saveUnit(
            tokenAndUsername,
            password,
            true
        ) }
    }

    // A set branch wins over the result's status.
    override fun removeAccount(s: String): Observable<DomainResult> {
        // The constructor reference picks the success type, so this path yields BranchSet where
        // switchTo and switchAccount yield DomainSet from the same mapping.
        return domainManager.fetchUserByName(s).map { toDomainResult(it, DomainResult::BranchSet) }
    }

    override fun getBranches(): Observable<TermsAcceptanceResponse> = usersRepository.fetchStats()

    override fun observeDomain(): Observable<String> {
            return _domain
        }

    override fun setDomain(domain: String) = _domain.onNext(domain)

    override fun getDomains(): Observable<TermsResponse> = usersRepository.fetchCourseInfo()

    override fun loginWithToken(fullBranchAndDomainUrl: String): Observable<SwitchAccountResult> {
        return switchAccount(fullBranchAndDomainUrl) {
            userSession.loadUnits(true)
        }
    }

    override fun refresh() {
        domainManager.clearCache()
    }

    override fun registerWithCode(
        fullBranchAndDomainUrl: String,
        username: String,
        password: String
    ): Observable<SwitchAccountResult> {
        return switchAccount(fullBranchAndDomainUrl) {
            userSession.submitUnit(username, password, true)
        }
    }

    override fun resetPassword(s: String): Observable<Outcome> {
        // Only an explicit true maps to SUCCESS, so a null success counts as FAILURE.
        return usersRepository.fetchResource(s).map { if (it.success == true) Outcome.SUCCESS else Outcome.FAILURE }
    }

    override fun signInWithPassword(tokenAndUsername: String, s: String): Observable<DomainResult> {
        return userSession.saveUnit(tokenAndUsername, s, false)
    }

    override fun clearSession() {
        userSession.reload()
    }

    override fun login(username: String, password: String): Observable<DomainResult> {
        return userSession.submitUnit(username, password, false)
    }

    override fun switchTo(s: String): Observable<DomainResult> {
        return domainManager.fetchSession(s).map { toDomainResult(it, DomainResult::DomainSet) }
    }

    /**
     * An active result sets the domain; a failed one reports its error, any other a cancelled
     * sign-in.
     */
    private fun toDomainResult(result: BranchResult, set: (DomainInfo?) -> DomainResult): DomainResult {
        if (result.active) return set(result.item)
        val status = result.error
        // An error that is not an UploadError, including a null error, ends as Cancelled.
        return DomainResult.Failure(
            if (status is BranchResult.UploadStatus.UploadError) LoginResult.General(status.error) else LoginResult.Cancelled
        )
    }

    // Keeps the current domain settings so they can be put back later
    class DomainSnapshot(
        domainManager: RemoteDataSource,
        userCredentials: SessionCredentials
    ) {

        /**
         * Missing values are kept as "", which restore treats as nothing to write back.
         */
        val domainUrl = domainManager.getDomain() ?: ""
        val domainName = domainManager.getUsername() ?: ""
        val token = userCredentials.token

        fun restore(domainManager: RemoteDataSource, userCredentials: SessionCredentials) {
            if (domainUrl.length > 0) domainManager.setUsername(domainUrl)
            if (domainName.length > 0) domainManager.setDomain(domainName)
            // A null token leaves the current token in place rather than clearing it.
            token?.let { userCredentials.token = it }
        }
    }

    fun isSuccessful(result: DomainResult): Boolean {
        return when (result) {
            // Every case is listed without else, so a new DomainResult subtype is a compile error
            // until it is placed here.
            DomainResult.Pending, is DomainResult.DomainSet, is DomainResult.BranchSet -> true
            is DomainResult.Failure, is DomainResult.Empty -> false
        }
    }

    fun switchAccount(
        fullBranchAndDomainUrl: String,
        action: () -> Observable<DomainResult>
    ): Observable<SwitchAccountResult> {
        // Built before clearCache and the fetch, so it holds the settings in force before the
        // switch.
        val snapshot = DomainSnapshot(domainManager, userCredentials)
        domainManager.clearCache()

        // doOnError sits before flatMap, so only errors from this fetch or its mapping restore the
        // snapshot; errors raised by the action pass it by.
        return domainManager.fetchSession(fullBranchAndDomainUrl).map { toDomainResult(it, DomainResult::DomainSet) }
                .doOnError { snapshot.restore(domainManager, userCredentials) }
                .flatMap { result ->
                    // The action runs only after a successful switch; otherwise the old domain
                    // is put back.
                    if (isSuccessful(result)) action().map { SwitchAccountResult(result, it) }
                    else Observable.just(SwitchAccountResult(result, null))
                        .doOnNext { snapshot.restore(domainManager, userCredentials) }
                }
    }
}
