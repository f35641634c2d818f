package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.progress.Course
import app.progress.Section

/**
 * Each getter below returns one stored JSON field under the Section member name; for example,
 * priority returns fileId and timestamp returns size.
 */
@JsonClass(generateAdapter = true)
class SharedFileJson : Section {
  /**
   * Id of the shared file
   */
  @Json(name = "file_id")
  var fileId: Int = 0

  /**
   * Name of the shared file
   */
  @Json(name = "name")
  override var name: String? = null

  /**
   * The size of the shared file
   */
  @Json(name = "size")
  var size: Long? = null

  /**
   * The type of the shared file
   */
  @Json(name = "type")
  var type: String? = null

  @Json(name = "acl")
  var acl: String? = null

  @Json(name = "course_id")
  var courseId: Int? = null

  @Json(name = "original_course_id")
  var originalCourseId: Int? = null

  @Json(name = "options")
  var options: String? = null

  @Json(name = "uploaded_on")
  var uploadedOn: Int? = null

  @Json(name = "status")
  var status: String? = null

  /**
   * belongs to a course that was imported from the marketplace
   */
  @Json(name = "from_marketplace")
  var fromMarketplace: Boolean? = null

  /**
   * Link of shared file
   */
  @Json(name = "url")
  var url: String? = null

  @Json(name = "course")
  var _course: CourseJson? = null

  /**
   * tag returns the type field.
   */
  override val tag: String?
    get() = type

  override val subject: String?
    get() = url

  override val details: String?
    get() = status

  override val sortOrder: Int?
    get() = courseId

  /**
   * The course, only when it is a [Course]; otherwise null
   */
  override val course: Course?
    get() = _course as? Course

  override val maxAttempts: Int?
    get() = uploadedOn

  override val minAttempts: Int?
    get() = originalCourseId

  override val timestamp: Long?
    get() = size

  override val priority: Int
    get() = fileId
}
