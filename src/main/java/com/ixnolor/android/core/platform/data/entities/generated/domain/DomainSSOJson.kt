package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DomainSSOJson: qi.SsoConfig {

    /**
     * Nullable so an absent flag stays distinct from an explicit false.
     */
    override var disableNormalLogin: Boolean? = null

    override var integrationType: qi.SsoType? = null

    /**
     * Not part of the SsoConfig interface; only kept for serialization.
     */
    var integrationTypeLabel: String? = null

    override var integrationUrl: String? = null
}
