package api

import app.network2.NetworkResponse

/**
 * Builds an endpoint that looks up the given domain in the fixed domain-map URL.
 */
fun DomainMapLookup(domain: String) = { it: NetworkResponse -> it.getDomainMap(System.getProperty(DOMAIN_MAP_SETTING) ?: "https://app.learning-portal.example/domainMap", domain) }

/**
 * The system property that points the domain-map look-up at another server, such as the platform
 * stand-in on this machine.
 */
const val DOMAIN_MAP_SETTING = "ixnolor.domainMap"
