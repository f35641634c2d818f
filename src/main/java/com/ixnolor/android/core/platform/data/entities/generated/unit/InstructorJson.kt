/*
 * Titled view of an instructor: title returns surname, subtitle returns avatar_url and slug
 * returns name_formatted, while name and id override the interface directly.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Titled

@JsonClass(generateAdapter = true)
class InstructorJson : Titled {
    override var name: String? = null
    var surname: String? = null
    var name_formatted: String? = null
    var avatar_url: String? = null
    override var id: Int = 0

    override val title: String?
        get() = surname

    override val subtitle: String?
        get() = avatar_url

    override val slug: String?
        get() = name_formatted
}
