/*
 * Holds a domain's single sign-on settings as four nullable fields and presents three of them
 * through the SsoConfig interface via read-only getters.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass
import app.report.SsoConfig
import app.report.SsoType

@JsonClass(generateAdapter = true)
class DomainSSOJson: SsoConfig {

    var disableNormalLogin: Boolean? = null

    var integrationType: SsoType? = null

    var integrationTypeLabel: String? = null

    var integrationUrl: String? = null

    override val isEnabled: Boolean?
        get() = disableNormalLogin

    override val provider: SsoType?
        get() = integrationType

    override val label: String?
        get() = integrationUrl
}
