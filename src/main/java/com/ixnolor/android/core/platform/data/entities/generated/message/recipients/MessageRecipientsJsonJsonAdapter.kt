/*
 * Moshi adapter for MessageRecipientsJson that maps six JSON keys, each an array of strings, onto
 * the six list properties. fromJson records each value with a seen-flag and skips unknown keys. It
 * then creates the object and assigns only the lists whose keys appeared; the @Transient cache
 * fields are never read or written. toJson writes the six lists back in the same key order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MessageRecipientsJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageRecipientsJson>() {
  /**
   * Alphabetical, and the when indices follow it: 0 branches, 1 courses, 2 courses_instructors, 3
   * custom_reports, 4 groups, 5 users.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branches", "courses",
      "courses_instructors", "custom_reports", "groups", "users")

  /**
   * A single List<String> adapter handles every key, since all six properties share that type; its
   * declared type is nullable.
   */
  private val listAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(),
      "_branches")

  override fun fromJson(reader: JsonReader): MessageRecipientsJson {
    var result1: List<String>? = null
    var set1: Boolean = false
    var result2: List<String>? = null
    var set2: Boolean = false
    var result3: List<String>? = null
    var set3: Boolean = false
    var result4: List<String>? = null
    var set4: Boolean = false
    var result5: List<String>? = null
    var set5: Boolean = false
    var result6: List<String>? = null
    var set6: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"users": ["5"], "x": 1} sends users to branch 5, setting result6 and set6, while
      // x gets -1 and has both its name and its value skipped.
      when (reader.selectName(options)) {
        0 -> {
          result1 = listAdapter.fromJson(reader)
          set1 = true
        }
        1 -> {
          result2 = listAdapter.fromJson(reader)
          set2 = true
        }
        2 -> {
          result3 = listAdapter.fromJson(reader)
          set3 = true
        }
        3 -> {
          result4 = listAdapter.fromJson(reader)
          set4 = true
        }
        4 -> {
          result5 = listAdapter.fromJson(reader)
          set5 = true
        }
        5 -> {
          result6 = listAdapter.fromJson(reader)
          set6 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result0: MessageRecipientsJson = MessageRecipientsJson()
    // Keys absent from the JSON keep the constructor's null, so the TargetIds getters then report
    // those lists as empty.
    val branchesResult: List<String>? = if (set1) result1 else result0.branches
    result0.branches = branchesResult
    val coursesResult: List<String>? = if (set2) result2 else result0.courses
    result0.courses = coursesResult
    val coursesInstructorsResult: List<String>? = if (set3) result3 else
        result0.coursesInstructors
    result0.coursesInstructors = coursesInstructorsResult
    val customReportsResult: List<String>? = if (set4) result4 else result0.customReports
    result0.customReports = customReportsResult
    val groupsResult: List<String>? = if (set5) result5 else result0.groups
    result0.groups = groupsResult
    val usersResult: List<String>? = if (set6) result6 else result0.users
    result0.users = usersResult
    return result0
  }

  /**
   * A null list is handed to the adapter as null; whether it then appears in the output depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MessageRecipientsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("branches")
    listAdapter.toJson(writer, value_.branches)
    writer.name("courses")
    listAdapter.toJson(writer, value_.courses)
    writer.name("courses_instructors")
    listAdapter.toJson(writer, value_.coursesInstructors)
    writer.name("custom_reports")
    listAdapter.toJson(writer, value_.customReports)
    writer.name("groups")
    listAdapter.toJson(writer, value_.groups)
    writer.name("users")
    listAdapter.toJson(writer, value_.users)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"MessageRecipientsJson"})"
}
