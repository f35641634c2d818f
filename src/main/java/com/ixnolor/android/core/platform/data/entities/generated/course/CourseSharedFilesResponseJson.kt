/*
 * Moshi model holding a response's "files" array as a nullable SharedFileJson list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CourseSharedFilesResponseJson {

    @Json(name = "files")
    var files: List<SharedFileJson>? = null
}
