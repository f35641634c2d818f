package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DomainInfoJson: qi.DomainInfo {

    override var branchName: String? = null

    /**
     * Exposes the parsed list as the interface type; stays null when "branches" was absent or
     * null.
     */
    override val branches: List<qi.Branch>?
        get() {
            return branchesJson?.let { list ->
                list.map { it as qi.Branch }.toList()
            }
        }

    @Json(name = "branches")
    var branchesJson: List<BranchJson>? = null

    var domain: String? = null

    var effectiveDomain: String? = null

    var language: String? = null

    override val sso: qi.SsoConfig?
        get() = ssoJson as? qi.SsoConfig

    @Json(name = "sso")
    var ssoJson: DomainSSOJson? = null

    @Json(name = "social_login")
    var socialLogin: DomainSocialLoginJson? = null
}
