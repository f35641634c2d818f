package api

import java.util.Locale

/**
 * The domain as the user typed it, trimmed and lowercased, so it can be compared and stored.
 */
fun normalizeDomain(domain: String): String = domain.trim().lowercase(Locale.ROOT)

/**
 * Whether the typed domain is an account under the base domain, e.g. "acme.portal.example".
 */
fun isBaseSubdomain(base: String, domain: String): Boolean =
    normalizeDomain(domain).endsWith(".${base.lowercase(Locale.ROOT)}")
