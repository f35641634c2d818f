/*
 * Holds the six nullable string fields of one gamification badge as read from JSON. It exposes
 * them through ItemInfo's read-only properties, and each of those getters returns one of these
 * backing fields unchanged.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course.gamification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.summary.model.ItemInfo

@JsonClass(generateAdapter = true)
class GamificationBadgeJson : ItemInfo {
  @Json(name = "badge_criteria")
  var badgeCriteria: String? = null

  @Json(name = "badge_image")
  var badgeImage: String? = null

  /**
   * The badge name
   */
  @Json(name = "badge_name")
  var badgeName: String? = null

  @Json(name = "badge_type")
  var badgeType: String? = null

  @Json(name = "issued_on")
  var issuedOn: String? = null

  /**
   * This is kept as text, so a JSON number here arrives as its string form.
   */
  @Json(name = "issued_on_timestamp")
  var issuedOnTimestamp: String? = null

  override val key: String?
    get() = badgeType

  override val name: String?
    get() = badgeImage

  override val type: String?
    get() = badgeName

  override val label: String?
    get() = badgeCriteria

  override val url: String?
    get() = issuedOn

  override val description: String?
    get() = issuedOnTimestamp
}
