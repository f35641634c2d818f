/*
 * Holds a user profile decoded from JSON as mutable nullable properties and exposes it through the
 * Item interface, whose members are getters over those properties, not stored values.
 * UserProfileJsonJsonAdapter fills the properties after decoding and reads them when encoding.
 * Nested gamification, course progress and permissions objects sit in underscore-prefixed fields.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user

import app.progress.Metrics
import app.summary.model.PagedResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseProgressJson
import com.ixnolor.android.core.platform.data.entities.generated.course.gamification.GamificationJson
import content2.Item
import content2.Permissions

@JsonClass(generateAdapter = true)
public class UserProfileJson : Item {
  public override var id: Int = 0

  public override var name: String? = null

  public var surname: String? = null

  public var nameFormatted: String? = null

  public var email: String? = null

  public override var description: String? = null

  /**
   * The adapter reads and writes this field under the key gamification. The status getter exposes
   * it only when it is also a PagedResponse.
   */
  @Json(name = "gamification")
  public var _gamification: GamificationJson? = null

  public var avatar: String? = null

  @Json(name = "courseProgress")
  public var _courseProgress: CourseProgressJson? = null

  public var certificationsCount: Int? = null

  public var dateFormat: String? = null

  public var loginKey: String? = null

  public var systemTime: Int? = null

  @Json(name = "permissions")
  public var _permissions: UserProfilePermissionsJson? = null

  public var terms: Boolean? = null

  public var termsAccepted: Boolean? = null

  /**
   * This is a safe cast, so it yields null when _permissions is null. UserProfilePermissionsJson
   * implements Permissions, so any non-null value passes through.
   */
  public override val permissions: Permissions?
    get() = _permissions as? Permissions

  /**
   * Each Item getter forwards to one backing field. For example, slug returns email and url
   * returns surname, so assigning that field changes the getter's result at once.
   */
  public override val slug: String?
    get() = email

  public override val position: Int?
    get() = systemTime

  public override val status: PagedResponse?
    get() = _gamification as? PagedResponse

  public override val url: String?
    get() = surname

  public override val type: String?
    get() = loginKey

  public override val isEnabled: Boolean?
    get() = terms

  public override val isVisible: Boolean?
    get() = termsAccepted

  public override val title: String?
    get() = avatar

  public override val body: String?
    get() = nameFormatted

  public override val category: String?
    get() = dateFormat

  public override val duration: Int?
    get() = certificationsCount

  public override val owner: Metrics?
    get() = _courseProgress as? Metrics
}
