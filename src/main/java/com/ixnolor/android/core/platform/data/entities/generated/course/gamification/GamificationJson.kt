/*
 * Models a gamification summary as a badge list plus four nullable counters, and implements
 * PagedResponse by returning these fields from its getters. getItems turns a missing badge list
 * into an empty list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course.gamification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.summary.model.ItemInfo
import app.summary.model.PagedResponse

@JsonClass(generateAdapter = true)
class GamificationJson : PagedResponse {
  @Json(name = "badges")
  var badges: List<GamificationBadgeJson>? = null

  /**
   * This count is read from its own key and is never checked against the size of badges.
   */
  @Json(name = "badges_count")
  var badgesCount: Int? = null

  @Json(name = "certifications_count")
  var certificationsCount: Int? = null

  @Json(name = "level")
  var level: Int? = null

  @Json(name = "points")
  var points: Int? = null

  override fun getTotalPages(): Int? = badgesCount

  override fun getCurrentPage(): Int? = points

  override fun getPageSize(): Int? = certificationsCount

  /**
   * The badges as a list of [ItemInfo]
   */
  override fun getItems(): List<ItemInfo> = badges?.map { it }.orEmpty()

  override fun getNextPage(): Int? = level
}
