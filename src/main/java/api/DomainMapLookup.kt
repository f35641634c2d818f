package api

import app.network2.NetworkResponse

/**
 * Builds an endpoint that looks up the given domain in the fixed domain-map URL.
 */
fun DomainMapLookup(domain: String) = { it: NetworkResponse -> it.getDomainMap("https://app.learning-portal.example/domainMap", domain) }
