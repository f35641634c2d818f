/*
 * Moshi's generated adapter fills this response from the "domain_users" JSON array and exposes its
 * entries as DomainUser objects.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.DomainUser
import domain.DomainUsersResponse

@JsonClass(generateAdapter = true)
class AlvoNixResponseJson: DomainUsersResponse {

    @Json(name = "domain_users")
    var _domain_users: List<DomainUserJson>? = null

    /**
     * Gives a new list of the parsed users, or null when the array was absent.
     */
    override fun getUsers(): List<DomainUser>? = _domain_users?.map { it }?.toList()
}
