/*
 * Turns a JSON badge object into GamificationBadgeJson and back. Every one of the six keys holds a
 * string, so a single nullable string adapter from Moshi handles all of them. fromJson collects
 * the values in locals with presence flags, then assigns only the keys it met onto a new instance.
 * toJson writes all six keys in the table's order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course.gamification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GamificationBadgeJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GamificationBadgeJson>() {
  /**
   * The branch numbers below follow this order: badge_criteria is 0 and issued_on_timestamp is 5.
   * Reordering the names without renumbering would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badge_criteria", "badge_image",
      "badge_name", "badge_type", "issued_on", "issued_on_timestamp")

  /**
   * The string adapter reads a JSON number as its text, so {"issued_on_timestamp": 1700} yields
   * "1700"; badge_criteria only labels the request.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "badge_criteria")

  override fun fromJson(reader: JsonReader): GamificationBadgeJson {
    reader.beginObject()
    // A flag turns true only when its key appears, so an absent key keeps the constructor default
    // while an explicit null overwrites it with null.
    var _usedBadgeCriteriaSet = false
    var _usedBadgeCriteria: String? = null
    var _usedBadgeImageSet = false
    var _usedBadgeImage: String? = null
    var _usedBadgeNameSet = false
    var _usedBadgeName: String? = null
    var _usedBadgeTypeSet = false
    var _usedBadgeType: String? = null
    var _usedIssuedOnSet = false
    var _usedIssuedOn: String? = null
    var _usedIssuedOnTimestampSet = false
    var _usedIssuedOnTimestamp: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _usedBadgeCriteria = nullableStringAdapter.fromJson(reader)
          _usedBadgeCriteriaSet = true
        }
        1 -> {
          _usedBadgeImage = nullableStringAdapter.fromJson(reader)
          _usedBadgeImageSet = true
        }
        2 -> {
          _usedBadgeName = nullableStringAdapter.fromJson(reader)
          _usedBadgeNameSet = true
        }
        3 -> {
          _usedBadgeType = nullableStringAdapter.fromJson(reader)
          _usedBadgeTypeSet = true
        }
        4 -> {
          _usedIssuedOn = nullableStringAdapter.fromJson(reader)
          _usedIssuedOnSet = true
        }
        5 -> {
          _usedIssuedOnTimestamp = nullableStringAdapter.fromJson(reader)
          _usedIssuedOnTimestampSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the unknown value as well keeps nested arrays or objects from being read as
          // keys of this badge.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The instance is created only after the whole object is consumed, so a parse failure leaves
    // nothing half filled.
    return GamificationBadgeJson()
      .also {
        it.badgeCriteria = if (_usedBadgeCriteriaSet) _usedBadgeCriteria else it.badgeCriteria
        it.badgeImage = if (_usedBadgeImageSet) _usedBadgeImage else it.badgeImage
        it.badgeName = if (_usedBadgeNameSet) _usedBadgeName else it.badgeName
        it.badgeType = if (_usedBadgeTypeSet) _usedBadgeType else it.badgeType
        it.issuedOn = if (_usedIssuedOnSet) _usedIssuedOn else it.issuedOn
        it.issuedOnTimestamp = if (_usedIssuedOnTimestampSet) _usedIssuedOnTimestamp else
            it.issuedOnTimestamp

      }
  }

  override fun toJson(writer: JsonWriter, value: GamificationBadgeJson?) {
    if (value == null) {
      // Call through nullSafe() when the badge may be null; this adapter refuses to write null
      // itself.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Fields are emitted in the same order they are listed in options, with null values passed on
    // to the writer.
    writer.name("badge_criteria")
    nullableStringAdapter.toJson(writer, value.badgeCriteria)
    writer.name("badge_image")
    nullableStringAdapter.toJson(writer, value.badgeImage)
    writer.name("badge_name")
    nullableStringAdapter.toJson(writer, value.badgeName)
    writer.name("badge_type")
    nullableStringAdapter.toJson(writer, value.badgeType)
    writer.name("issued_on")
    nullableStringAdapter.toJson(writer, value.issuedOn)
    writer.name("issued_on_timestamp")
    nullableStringAdapter.toJson(writer, value.issuedOnTimestamp)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GamificationBadgeJson").append(')') }}
