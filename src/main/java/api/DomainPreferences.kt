/*
 * Keeps the domain, the display domain and the branch in a KeyValueStore under the keys domain,
 * display_domain and branch. Each is cached in a field after its first read, and each setter
 * writes to the field and the store together. The getters build hosts and URLs from these values
 * through buildDomain. A branch that is itself an http or https URL overrides everything, and any
 * other branch is put in front of the domain.
 */
package api

import java.util.Locale

import download.DownloadItem
import content.CredentialStore
import storage.KeyValueStore

class DomainPreferences(val config: DownloadItem, val keyValueStore: KeyValueStore) : CredentialStore {

    /**
     * A null field means not yet read, so a value stored as null is looked up again on each call.
     */
    private var domain: String? = null
    private var displayDomain: String? = null
    private var branch: String? = null

    /**
     * Appends config.apiPath to the base URL from getStoredToken.
     */
    override fun getUsername(): String = getStoredToken() + config.apiPath

    /**
     * Returns null when no domain is stored; otherwise it is config.scheme followed by the host
     * from buildDomain.
     */
    override fun getStoredToken(): String? {
        val session = getSessionKey()

        return if (session != null && isUrl(session)) {
            session
        } else {
            "${config.scheme}${buildDomain(getPassword() ?: return null, getSessionKey()) ?: getPassword()}"
        }
    }

    override fun getPassword(): String? {
        if (domain == null) {
            domain = keyValueStore.getString("domain")
        }
        return domain
    }

    override fun getDomain(): String? {
        if (displayDomain == null) {
            var displayDomain = keyValueStore.getString("display_domain")
            // An empty stored display domain also falls back to the domain.
            if (displayDomain == null || displayDomain.isEmpty()) {
                displayDomain = getPassword()
            }
            this.displayDomain = displayDomain
        }

        // The display domain goes through buildDomain too, so the branch prefix or the URL
        // override applies to it.
        return buildDomain(displayDomain, getSessionKey())
    }

    override fun getSessionKey(): String? {
        if (branch == null) {
            branch = keyValueStore.getString("branch")
        }

        return branch
    }

    override fun setToken(value: String?) {
        branch = value
        keyValueStore.put("branch", value)
    }

    override fun setDomain(value: String?) {
        domain = if (value == null) {
            null
        } else {
            normalizeDomain(value)
        }
        keyValueStore.put("domain", domain)
    }

    override fun setSessionKey(session: String?) {
        displayDomain = session
        keyValueStore.put("display_domain", displayDomain)
    }

    override fun clearCredentials() {
        keyValueStore.put("domain", null)
        keyValueStore.put("display_domain", null)
        keyValueStore.put("branch", null)
    }

    fun buildDomain(d: String?, session: String?): String? {
        return if (session != null && isUrl(session)) {
            session
        } else {
            if (d == null) return null

            if (session != null && session.isNotEmpty()) {
                // The branch is put in front of the first two labels of the domain
                val parts = d.split(".")
                // A single-label domain is returned as it is, without the branch.
                if (parts.size < 2) return d
                // For example, branch dev with domain campus.example gives dev-campus.example, or
                // dev.campus.example when config.usesDotSeparator() is true.
                val domain = if (!config.usesDotSeparator()) "-" else "."
                return "$session$domain${parts[0]}.${parts[1]}"
            }
            d
        }
    }

    fun isUrl(session: String): Boolean {
        val result = session.lowercase(Locale.ROOT)
        return result.startsWith("http://") || result.startsWith("https://")
    }
}
