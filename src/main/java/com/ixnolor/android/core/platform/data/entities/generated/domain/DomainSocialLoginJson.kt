/*
 * Holds three nullable social sign-in flags, each left null when its key is absent from the reply.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DomainSocialLoginJson {

    var facebook: Boolean? = null

    var google: Boolean? = null

    var linkedin: Boolean? = null
}
