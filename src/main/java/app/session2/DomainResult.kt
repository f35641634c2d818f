/*
 * Result cases for domain calls; Failure wraps a LoginResult, while DomainSet and BranchSet carry
 * nullable DomainInfo.
 */
package app.session2

import app.report.DomainInfo

sealed class DomainResult {
    object Empty : DomainResult()
    data class DomainSet(val domainInfo: DomainInfo?) : DomainResult()
    data class BranchSet(val domainInfo: DomainInfo?) : DomainResult()
    object Pending : DomainResult()
    data class Failure(val loginError: LoginResult) : DomainResult()
}
