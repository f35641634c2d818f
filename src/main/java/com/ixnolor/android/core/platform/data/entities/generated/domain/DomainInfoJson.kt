/*
 * Models a domain's settings reply and adapts it to DomainInfo: title reads branchName, items
 * exposes the parsed branch list and settings exposes the SSO block.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.report.Branch
import app.report.DomainInfo
import app.report.SsoConfig

@JsonClass(generateAdapter = true)
class DomainInfoJson: DomainInfo {

    var branchName: String? = null

    override val title: String?
        get() = branchName

    /**
     * Exposes the parsed list as the interface type; empty when "branches" was absent or null.
     */
    override val items: List<Branch>
        get() {
            return branchesJson?.let { list ->
                list.map { it as Branch }.toList()
            }.orEmpty()
        }

    /**
     * The JSON key stays branches; items rebuilds a Branch list from this one on every read.
     */
    @Json(name = "branches")
    var branchesJson: List<BranchJson>? = null

    var domain: String? = null

    var effectiveDomain: String? = null

    var language: String? = null

    /**
     * Null only when ssoJson is null, since DomainSSOJson implements SsoConfig and the cast then
     * always succeeds.
     */
    override val settings: SsoConfig?
        get() = ssoJson as? SsoConfig

    @Json(name = "sso")
    var ssoJson: DomainSSOJson? = null

    @Json(name = "social_login")
    var socialLogin: DomainSocialLoginJson? = null
}
