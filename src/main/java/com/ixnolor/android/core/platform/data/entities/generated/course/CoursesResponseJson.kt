/*
 * Holds the list found under the JSON key courses; it stays null when that key is missing or holds
 * null.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CoursesResponseJson {
  @Json(name = "courses")
  var courses: List<CourseJson>? = null
}
