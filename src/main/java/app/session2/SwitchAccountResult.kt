package app.session2

/**
 * loginResult is nullable, so only domainSetResult is always present.
 */
data class SwitchAccountResult(
    val domainSetResult: DomainResult,
    val loginResult: DomainResult?
)
