/*
 * Moshi-mapped user entry of the domain users response; the JSON "id" is held in userId and
 * returned by getId, and it is 0 when the key is missing.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.DomainUser

@JsonClass(generateAdapter = true)
class DomainUserJson: DomainUser {

    @Json(name = "id")
    var userId: Int = 0

    /**
     * Unlike the three properties below, name is not an override of DomainUser.
     */
    @Json(name = "name")
    var name: String? = null

    @Json(name = "surname")
    override var surname: String? = null

    @Json(name = "avatar")
    override var avatar: String? = null

    @Json(name = "name_formatted")
    override var nameFormatted: String? = null

    override fun getId(): Int = userId
}
