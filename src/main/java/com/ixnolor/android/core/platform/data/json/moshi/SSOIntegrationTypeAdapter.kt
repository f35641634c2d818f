/*
 * Moshi maps between the integer codes 0 to 4 and SsoType constants. An unknown code reads as
 * null, and a null or unlisted constant writes as null.
 */
package com.ixnolor.android.core.platform.data.json.moshi

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import app.report.SsoType

class SSOIntegrationTypeAdapter {
    @FromJson
    fun fromJson(type: Int): SsoType? {
        // For example, 2 reads as SAML20, while 7 or -1 read as null.
        return when (type) {
            0 -> SsoType.NONE
            1 -> SsoType.RMUNIFY
            2 -> SsoType.SAML20
            3 -> SsoType.LDAP
            4 -> SsoType.OPENID
            else -> null
        }
    }

    @ToJson
    fun toJson(type: SsoType?): Int? {
        // This table mirrors the one in fromJson, so each listed constant round-trips to its own
        // code.
        return when (type) {
            SsoType.NONE -> 0
            SsoType.RMUNIFY -> 1
            SsoType.SAML20 -> 2
            SsoType.LDAP -> 3
            SsoType.OPENID -> 4
            else -> null
        }
    }
}
