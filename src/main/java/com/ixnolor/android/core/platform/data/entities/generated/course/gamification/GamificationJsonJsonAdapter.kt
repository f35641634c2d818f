/*
 * Converts the gamification summary object to GamificationJson and back. A list adapter that Moshi
 * builds for GamificationBadgeJson elements handles badges, and one nullable Int adapter is shared
 * by the four counters. fromJson records each known key with a presence flag and copies only those
 * onto a new instance after the object closes. toJson always writes all five keys.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course.gamification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GamificationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GamificationJson>() {
  /**
   * selectName returns positions in this list, so badges is 0 and points is 4 in the when below;
   * the two must be changed together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badges", "badges_count",
      "certifications_count", "level", "points")

  /**
   * Each badge in the array is parsed by the GamificationBadgeJson adapter that Moshi resolves for
   * this List type.
   */
  private val nullableListOfGamificationBadgeJsonAdapter: JsonAdapter<List<GamificationBadgeJson>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, GamificationBadgeJson::class.java),
      emptySet(), "_badges")

  /**
   * The boxed Integer type lets badges_count, certifications_count, level and points accept JSON
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "badges_count")

  override fun fromJson(reader: JsonReader): GamificationJson {
    reader.beginObject()
    // The flag keeps a missing badges key apart from badges: null, and only the second overwrites
    // the default.
    var _usedBadgesSet = false
    var _usedBadges: List<GamificationBadgeJson>? = null
    var _usedBadgesCountSet = false
    var _usedBadgesCount: Int? = null
    var _usedCertificationsCountSet = false
    var _usedCertificationsCount: Int? = null
    var _usedLevelSet = false
    var _usedLevel: Int? = null
    var _usedPointsSet = false
    var _usedPoints: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _usedBadges = nullableListOfGamificationBadgeJsonAdapter.fromJson(reader)
          _usedBadgesSet = true
        }
        1 -> {
          // The Integer adapter reads whole numbers only, so a value such as 2.5 fails with an
          // exception instead of being rounded.
          _usedBadgesCount = nullableIntAdapter.fromJson(reader)
          _usedBadgesCountSet = true
        }
        2 -> {
          _usedCertificationsCount = nullableIntAdapter.fromJson(reader)
          _usedCertificationsCountSet = true
        }
        3 -> {
          _usedLevel = nullableIntAdapter.fromJson(reader)
          _usedLevelSet = true
        }
        4 -> {
          _usedPoints = nullableIntAdapter.fromJson(reader)
          _usedPointsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are discarded together, so the next selectName starts on
          // a name again.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No object exists until endObject succeeds, so a failure in any field leaves no partial
    // result.
    return GamificationJson()
      .also {
        it.badges = if (_usedBadgesSet) _usedBadges else it.badges
        it.badgesCount = if (_usedBadgesCountSet) _usedBadgesCount else it.badgesCount
        it.certificationsCount = if (_usedCertificationsCountSet) _usedCertificationsCount else
            it.certificationsCount

        it.level = if (_usedLevelSet) _usedLevel else it.level
        it.points = if (_usedPointsSet) _usedPoints else it.points
      }
  }

  override fun toJson(writer: JsonWriter, value: GamificationJson?) {
    // Callers holding a nullable GamificationJson must use nullSafe(), which writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options order; null counters go to the writer as null, and its
    // serializeNulls setting decides whether they appear.
    writer.beginObject()
    writer.name("badges")
    nullableListOfGamificationBadgeJsonAdapter.toJson(writer, value.badges)
    writer.name("badges_count")
    nullableIntAdapter.toJson(writer, value.badgesCount)
    writer.name("certifications_count")
    nullableIntAdapter.toJson(writer, value.certificationsCount)
    writer.name("level")
    nullableIntAdapter.toJson(writer, value.level)
    writer.name("points")
    nullableIntAdapter.toJson(writer, value.points)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GamificationJson").append(')') }}
