package app.session2

import sl.j_2
import terms.Supplier
import terms.TermsResponse

interface AccountService {
    fun clearSession()

    /**
     * Sign-in results arrive as DomainResult, so failures come back as values, not exceptions.
     */
    fun login(identifier: String, credential: String): j_2<DomainResult>

    fun removeAccount(id: String): j_2<DomainResult>

    /**
     * Registration returns both the domain result and an optional login result.
     */
    fun registerAccount(identifier: String, credential: String, secondary: String): j_2<SwitchAccountResult>

    fun getDeviceId(): j_2<String>

    fun getDomains(): j_2<TermsResponse>

    fun getBranches(): j_2<Supplier>

    fun refresh()

    /**
     * Resolution reports only SUCCESS or FAILURE, with no error detail.
     */
    fun resolveSso(p1: String): j_2<Outcome>

    /**
     * loginWithToken and registerWithCode return SwitchAccountResult rather than DomainResult.
     */
    fun loginWithToken(p1: String): j_2<SwitchAccountResult>

    fun switchTo(p1: String): j_2<DomainResult>

     fun registerWithCode(p1: String, p2: String, p3: String): j_2<SwitchAccountResult>
     fun signInWithPassword(p1: String, p2: String): j_2<DomainResult>
}
