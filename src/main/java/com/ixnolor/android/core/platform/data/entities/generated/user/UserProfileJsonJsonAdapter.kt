/*
 * Converts UserProfileJson to and from JSON by streaming over Moshi's JsonReader and JsonWriter.
 * Nested objects and primitive values go to adapters obtained from the Moshi instance at
 * construction. fromJson matches each key against a fixed options table and buffers values in
 * locals, with a presence flag per field. It then builds a fresh UserProfileJson and copies across
 * only the fields that appeared. toJson writes all sixteen keys in one fixed order. Snake-case
 * JSON keys such as certifications_count are mapped to camelCase properties here, not by the model
 * class.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseProgressJson
import com.ixnolor.android.core.platform.data.entities.generated.course.gamification.GamificationJson

public class UserProfileJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfileJson>() {
  /**
   * selectName returns the index of the matched key in this list, so the order here must match the
   * branch numbers in fromJson: 0 is courseProgress, 8 is id and 15 is terms_accepted. Inserting a
   * key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("courseProgress", "gamification",
      "permissions", "avatar", "certifications_count", "date_format", "description", "email", "id",
      "login_key", "name", "name_formatted", "surname", "system_time", "terms", "terms_accepted")

  private val courseProgressAdapter: JsonAdapter<CourseProgressJson?> =
      moshi.adapter(CourseProgressJson::class.java, emptySet(), "_courseProgress")

  private val gamificationAdapter: JsonAdapter<GamificationJson?> =
      moshi.adapter(GamificationJson::class.java, emptySet(), "_gamification")

  private val permissionsAdapter: JsonAdapter<UserProfilePermissionsJson?> =
      moshi.adapter(UserProfilePermissionsJson::class.java, emptySet(), "_permissions")

  /**
   * This one String? adapter serves every string field, not only avatar.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "certifications_count")

  /**
   * Built from the primitive int type, unlike nullableIntAdapter, which uses the boxed Int for the
   * nullable counters.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "terms")

  /**
   * The reader must be at the start of an object. Keys may come in any order, and the reader is
   * left just past the closing brace.
   */
  public override fun fromJson(reader: JsonReader): UserProfileJson {
    reader.beginObject()
    // id_ has no presence flag because null already means absent: a present id can't end up null.
    var id_: Int? = null
    var courseProgress_: CourseProgressJson? = null
    // Each Set flag separates a missing key from an explicit JSON null. A missing key keeps the
    // constructor default, while an explicit null assigns null. All defaults here are null, so
    // both cases give null now, but the flags keep the two cases apart if a default is changed.
    var courseProgressSet: Boolean = false
    var gamification_: GamificationJson? = null
    var gamificationSet: Boolean = false
    var permissions_: UserProfilePermissionsJson? = null
    var permissionsSet: Boolean = false
    var avatar_: String? = null
    var avatarSet: Boolean = false
    var certificationsCount_: Int? = null
    var certificationsCountSet: Boolean = false
    var dateFormat_: String? = null
    var dateFormatSet: Boolean = false
    var description_: String? = null
    var descriptionSet: Boolean = false
    var email_: String? = null
    var emailSet: Boolean = false
    var loginKey_: String? = null
    var loginKeySet: Boolean = false
    var name_: String? = null
    var nameSet: Boolean = false
    var nameFormatted_: String? = null
    var nameFormattedSet: Boolean = false
    var surname_: String? = null
    var surnameSet: Boolean = false
    var systemTime_: Int? = null
    var systemTimeSet: Boolean = false
    var terms_: Boolean? = null
    var termsSet: Boolean = false
    var termsAccepted_: Boolean? = null
    var termsAcceptedSet: Boolean = false
    // Duplicate keys overwrite. For {"email":"a","email":"b"}, the second pass through branch 7
    // leaves email_ as b.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          courseProgress_ = courseProgressAdapter.fromJson(reader)
          courseProgressSet = true
        }
        1 -> {
          gamification_ = gamificationAdapter.fromJson(reader)
          gamificationSet = true
        }
        2 -> {
          permissions_ = permissionsAdapter.fromJson(reader)
          permissionsSet = true
        }
        3 -> {
          avatar_ = stringAdapter.fromJson(reader)
          avatarSet = true
        }
        4 -> {
          certificationsCount_ = nullableIntAdapter.fromJson(reader)
          certificationsCountSet = true
        }
        5 -> {
          dateFormat_ = stringAdapter.fromJson(reader)
          dateFormatSet = true
        }
        6 -> {
          description_ = stringAdapter.fromJson(reader)
          descriptionSet = true
        }
        7 -> {
          email_ = stringAdapter.fromJson(reader)
          emailSet = true
        }
        // An explicit null for id raises a JsonDataException naming id and the reader path instead
        // of producing a profile.
        8 -> id_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        9 -> {
          loginKey_ = stringAdapter.fromJson(reader)
          loginKeySet = true
        }
        10 -> {
          name_ = stringAdapter.fromJson(reader)
          nameSet = true
        }
        11 -> {
          nameFormatted_ = stringAdapter.fromJson(reader)
          nameFormattedSet = true
        }
        12 -> {
          surname_ = stringAdapter.fromJson(reader)
          surnameSet = true
        }
        13 -> {
          systemTime_ = nullableIntAdapter.fromJson(reader)
          systemTimeSet = true
        }
        14 -> {
          terms_ = booleanAdapter.fromJson(reader)
          termsSet = true
        }
        15 -> {
          termsAccepted_ = booleanAdapter.fromJson(reader)
          termsAcceptedSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader positioned after this object for the caller.
    reader.endObject()
    // The result starts from the no-argument constructor, so its defaults are what absent keys
    // keep.
    val result = UserProfileJson()
    // For {} id stays 0; for {"id":42} it becomes 42.
    result.id = id_ ?: result.id
    result._courseProgress = if (courseProgressSet) courseProgress_ else result._courseProgress
    result._gamification = if (gamificationSet) gamification_ else result._gamification
    result._permissions = if (permissionsSet) permissions_ else result._permissions
    result.avatar = if (avatarSet) avatar_ else result.avatar
    result.certificationsCount = if (certificationsCountSet) certificationsCount_
        else result.certificationsCount
    result.dateFormat = if (dateFormatSet) dateFormat_ else result.dateFormat
    result.description = if (descriptionSet) description_ else result.description
    result.email = if (emailSet) email_ else result.email
    result.loginKey = if (loginKeySet) loginKey_ else result.loginKey
    result.name = if (nameSet) name_ else result.name
    result.nameFormatted = if (nameFormattedSet) nameFormatted_ else result.nameFormatted
    result.surname = if (surnameSet) surname_ else result.surname
    result.systemTime = if (systemTimeSet) systemTime_ else result.systemTime
    result.terms = if (termsSet) terms_ else result.terms
    result.termsAccepted = if (termsAcceptedSet) termsAccepted_ else result.termsAccepted
    return result
  }

  /**
   * Nulls are rejected rather than written. Callers writing an optional profile wrap this adapter
   * with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: UserProfileJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, even when the property is null. Whether a null entry
    // appears in the output depends on the JsonWriter's serializeNulls setting.
    writer.beginObject()
    writer.name("courseProgress")
    courseProgressAdapter.toJson(writer, value_._courseProgress)
    writer.name("gamification")
    gamificationAdapter.toJson(writer, value_._gamification)
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value_._permissions)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("certifications_count")
    nullableIntAdapter.toJson(writer, value_.certificationsCount)
    writer.name("date_format")
    stringAdapter.toJson(writer, value_.dateFormat)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    // id is written from the non-null Int, so a profile that never received an id is written with
    // 0.
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("login_key")
    stringAdapter.toJson(writer, value_.loginKey)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("name_formatted")
    stringAdapter.toJson(writer, value_.nameFormatted)
    writer.name("surname")
    stringAdapter.toJson(writer, value_.surname)
    writer.name("system_time")
    nullableIntAdapter.toJson(writer, value_.systemTime)
    writer.name("terms")
    booleanAdapter.toJson(writer, value_.terms)
    writer.name("terms_accepted")
    booleanAdapter.toJson(writer, value_.termsAccepted)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserProfileJson)"
}
