/*
 * Holds an attachment deserialized with Moshi, with a nullable id, title and url. Its subtitle is
 * not stored but read from url.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.JsonClass
import app.model2.CourseItem

@JsonClass(generateAdapter = true)
class AttachmentJson : CourseItem {

    override var id: Int? = null
    override var title: String? = null
    override val subtitle: String?
        get() = url

    var url: String? = null

}
