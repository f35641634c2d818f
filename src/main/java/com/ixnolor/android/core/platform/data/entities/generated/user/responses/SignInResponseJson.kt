/*
 * Holds a reply made of a token, status and terms flags, and a nested user profile. Only the
 * stored _profile is bound to the "profile" JSON key, and profile just forwards to it.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson

@JsonClass(generateAdapter = true)
class SignInResponseJson {

    var token: String? = null

    var status: Boolean? = null

    @Json(name = "profile") var _profile: UserProfileJson? = null
    var profile: UserProfileJson?
        get() = _profile
        set(value) { _profile = value }

    var terms: Boolean? = null
}
