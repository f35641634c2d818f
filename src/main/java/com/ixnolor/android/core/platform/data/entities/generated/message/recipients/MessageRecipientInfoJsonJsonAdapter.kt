/*
 * Moshi adapter that maps a recipient JSON object with eight snake_case keys onto the camelCase
 * properties of MessageRecipientInfoJson. fromJson keeps a value and a seen-flag per key, skips
 * unknown names, and after endObject assigns only the properties whose keys appeared, leaving the
 * rest at the constructor defaults. Every property is nullable, so no key is required and none
 * rejects null. toJson writes all eight keys back in the order of options.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import app.audience.AudienceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageRecipientInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageRecipientInfoJson>() {
  /**
   * Keys are in alphabetical order, and the when branches index them the same way: 0 avatar, 1
   * first_name, 2 id, 3 last_name, 4 name, 5 name_formatted, 6 type, 7 user_name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "first_name", "id",
      "last_name", "name", "name_formatted", "type", "user_name")

  /**
   * One nullable String adapter serves all six string fields, so a JSON null is accepted for each
   * of them.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet<Annotation>(), "avatar")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet<Annotation>(), "id")

  /**
   * Decoding of type is left to whatever adapter Moshi returns for AudienceType.
   */
  private val typeAdapter: JsonAdapter<AudienceType?> = moshi.adapter<AudienceType?>(AudienceType::class.java, emptySet<Annotation>(), "type")

  override fun fromJson(reader: JsonReader): MessageRecipientInfoJson {
    var result1: String? = null
    var set1: Boolean = false
    var result2: String? = null
    var set2: Boolean = false
    var result3: Int? = null
    var set3: Boolean = false
    var result4: String? = null
    var set4: Boolean = false
    var result5: String? = null
    var set5: Boolean = false
    var result6: String? = null
    var set6: Boolean = false
    var result7: AudienceType? = null
    var set7: Boolean = false
    var result8: String? = null
    var set8: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A null value still sets its flag, so it overwrites the default rather than being treated
      // as absent.
      when (reader.selectName(options)) {
        0 -> {
          result1 = stringAdapter.fromJson(reader)
          set1 = true
        }
        1 -> {
          result2 = stringAdapter.fromJson(reader)
          set2 = true
        }
        2 -> {
          result3 = integerAdapter.fromJson(reader)
          set3 = true
        }
        3 -> {
          result4 = stringAdapter.fromJson(reader)
          set4 = true
        }
        4 -> {
          result5 = stringAdapter.fromJson(reader)
          set5 = true
        }
        5 -> {
          result6 = stringAdapter.fromJson(reader)
          set6 = true
        }
        6 -> {
          result7 = typeAdapter.fromJson(reader)
          set7 = true
        }
        7 -> {
          result8 = stringAdapter.fromJson(reader)
          set8 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result0: MessageRecipientInfoJson = MessageRecipientInfoJson()
    val avatarResult: String? = if (set1) result1 else result0.avatar
    result0.avatar = avatarResult
    val firstNameResult: String? = if (set2) result2 else result0.firstName
    result0.firstName = firstNameResult
    val idResult: Int? = if (set3) result3 else result0.id
    result0.id = idResult
    val lastNameResult: String? = if (set4) result4 else result0.lastName
    result0.lastName = lastNameResult
    val nameResult: String? = if (set5) result5 else result0.name
    result0.name = nameResult
    val nameFormattedResult: String? = if (set6) result6 else result0.nameFormatted
    result0.nameFormatted = nameFormattedResult
    // type shares storage with audience, so a decoded "type" is what audience then returns.
    val typeResult: AudienceType? = if (set7) result7 else result0.type
    result0.type = typeResult
    val userNameResult: String? = if (set8) result8 else result0.userName
    result0.userName = userNameResult
    return result0
  }

  /**
   * Writes all eight keys in the same order as options, reusing the shared adapters; null
   * properties are passed to them as null.
   */
  override fun toJson(writer: JsonWriter, value_: MessageRecipientInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("id")
    integerAdapter.toJson(writer, value_.id)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("name_formatted")
    stringAdapter.toJson(writer, value_.nameFormatted)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("user_name")
    stringAdapter.toJson(writer, value_.userName)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"MessageRecipientInfoJson"})"
}
