package app.session2

import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import io.reactivex.rxjava3.core.Observable

interface AccountService {
    fun clearSession()

    /**
     * Sign-in results arrive as DomainResult, so failures come back as values, not exceptions.
     */
    fun login(identifier: String, credential: String): Observable<DomainResult>

    fun removeAccount(id: String): Observable<DomainResult>

    /**
     * Registration returns both the domain result and an optional login result.
     */
    fun registerAccount(identifier: String, credential: String, secondary: String): Observable<SwitchAccountResult>

    /**
     * The domain signed in to, and each domain set after it.
     */
    fun observeDomain(): Observable<String>

    fun setDomain(domain: String)

    fun getDomains(): Observable<TermsResponse>

    fun getBranches(): Observable<TermsAcceptanceResponse>

    fun refresh()

    /**
     * Asks for a password reset e-mail for an e-mail address or username; reports only SUCCESS or
     * FAILURE, with no error detail.
     */
    fun resetPassword(email: String): Observable<Outcome>

    /**
     * loginWithToken and registerWithCode return SwitchAccountResult rather than DomainResult.
     */
    fun loginWithToken(p1: String): Observable<SwitchAccountResult>

    fun switchTo(p1: String): Observable<DomainResult>

     fun registerWithCode(p1: String, p2: String, p3: String): Observable<SwitchAccountResult>
     fun signInWithPassword(p1: String, p2: String): Observable<DomainResult>
}
