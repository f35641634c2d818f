/*
 * Converts UserProfilePermissionsJson to and from a flat JSON object of thirteen Boolean entries,
 * using Moshi's streaming reader and writer. A single nullable Boolean adapter from the Moshi
 * instance reads and writes every value. fromJson records each recognised key in a local plus a
 * presence flag, skips unknown keys, and then copies only present values onto a new instance.
 * toJson writes all thirteen keys in the same order as the options table.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UserProfilePermissionsJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserProfilePermissionsJson>() {
  /**
   * The index of a key in this list is its branch number in fromJson. Keys are in alphabetical
   * order. Index 6, domain_users_view, fills alvoNixView, while index 5, domain_user_view, fills
   * domainUserView, so an object carrying only domain_users_view leaves domainUserView null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("course_complete",
      "discussion_comment", "discussion_create", "discussion_view", "domain_statistics_view",
      "domain_user_view", "domain_users_view", "message_send_admin", "message_send_all",
      "message_send_cgb", "message_send_instructors", "message_view", "user_events_view")

  /**
   * One adapter serves all thirteen flags; the course_complete argument does not restrict it to
   * that key.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "course_complete")

  /**
   * The reader must be at the start of an object, and beginObject fails if the next token is
   * anything else, including null. Returns a new instance and leaves the reader past its closing
   * brace.
   */
  public override fun fromJson(reader: JsonReader): UserProfilePermissionsJson {
    reader.beginObject()
    var courseComplete_: Boolean? = null
    // A missing key leaves the field at its constructor default, while an explicit null stores
    // null. Both defaults are null today.
    var courseCompleteSet: Boolean = false
    var discussionComment_: Boolean? = null
    var discussionCommentSet: Boolean = false
    var discussionCreate_: Boolean? = null
    var discussionCreateSet: Boolean = false
    var discussionView_: Boolean? = null
    var discussionViewSet: Boolean = false
    var domainStatisticsView_: Boolean? = null
    var domainStatisticsViewSet: Boolean = false
    var domainUserView_: Boolean? = null
    var domainUserViewSet: Boolean = false
    var alvoNixView_: Boolean? = null
    var alvoNixViewSet: Boolean = false
    var messageSendAdmin_: Boolean? = null
    var messageSendAdminSet: Boolean = false
    var messageSendAll_: Boolean? = null
    var messageSendAllSet: Boolean = false
    var messageSendCgb_: Boolean? = null
    var messageSendCgbSet: Boolean = false
    var messageSendInstructors_: Boolean? = null
    var messageSendInstructorsSet: Boolean = false
    var messageView_: Boolean? = null
    var messageViewSet: Boolean = false
    var userEventsView_: Boolean? = null
    var userEventsViewSet: Boolean = false
    // A repeated key overwrites the earlier value, so {"message_view":true,"message_view":false}
    // yields false.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A non-boolean value, such as a string, makes the Boolean adapter throw, which aborts
          // the whole decode.
          courseComplete_ = booleanAdapter.fromJson(reader)
          courseCompleteSet = true
        }
        1 -> {
          discussionComment_ = booleanAdapter.fromJson(reader)
          discussionCommentSet = true
        }
        2 -> {
          discussionCreate_ = booleanAdapter.fromJson(reader)
          discussionCreateSet = true
        }
        3 -> {
          discussionView_ = booleanAdapter.fromJson(reader)
          discussionViewSet = true
        }
        4 -> {
          domainStatisticsView_ = booleanAdapter.fromJson(reader)
          domainStatisticsViewSet = true
        }
        5 -> {
          domainUserView_ = booleanAdapter.fromJson(reader)
          domainUserViewSet = true
        }
        6 -> {
          alvoNixView_ = booleanAdapter.fromJson(reader)
          alvoNixViewSet = true
        }
        7 -> {
          messageSendAdmin_ = booleanAdapter.fromJson(reader)
          messageSendAdminSet = true
        }
        8 -> {
          messageSendAll_ = booleanAdapter.fromJson(reader)
          messageSendAllSet = true
        }
        9 -> {
          messageSendCgb_ = booleanAdapter.fromJson(reader)
          messageSendCgbSet = true
        }
        10 -> {
          messageSendInstructors_ = booleanAdapter.fromJson(reader)
          messageSendInstructorsSet = true
        }
        11 -> {
          messageView_ = booleanAdapter.fromJson(reader)
          messageViewSet = true
        }
        12 -> {
          userEventsView_ = booleanAdapter.fromJson(reader)
          userEventsViewSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested arrays and objects, so unknown structured entries don't
          // derail the loop.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing profile continues at its next
    // key.
    reader.endObject()
    // Values are copied only after the whole object is read, so a failure mid-object returns no
    // partly filled instance.
    val result = UserProfilePermissionsJson()
    result.courseComplete = if (courseCompleteSet) courseComplete_ else result.courseComplete
    result.discussionComment = if (discussionCommentSet) discussionComment_
        else result.discussionComment
    result.discussionCreate = if (discussionCreateSet) discussionCreate_ else result.discussionCreate
    result.discussionView = if (discussionViewSet) discussionView_ else result.discussionView
    result.domainStatisticsView = if (domainStatisticsViewSet) domainStatisticsView_
        else result.domainStatisticsView
    result.domainUserView = if (domainUserViewSet) domainUserView_ else result.domainUserView
    result.alvoNixView = if (alvoNixViewSet) alvoNixView_ else result.alvoNixView
    result.messageSendAdmin = if (messageSendAdminSet) messageSendAdmin_ else result.messageSendAdmin
    result.messageSendAll = if (messageSendAllSet) messageSendAll_ else result.messageSendAll
    result.messageSendCgb = if (messageSendCgbSet) messageSendCgb_ else result.messageSendCgb
    result.messageSendInstructors = if (messageSendInstructorsSet) messageSendInstructors_
        else result.messageSendInstructors
    result.messageView = if (messageViewSet) messageView_ else result.messageView
    result.userEventsView = if (userEventsViewSet) userEventsView_ else result.userEventsView
    return result
  }

  /**
   * A null instance throws; wrap the adapter with nullSafe() to write null for an absent
   * permissions object.
   */
  public override fun toJson(writer: JsonWriter, value_: UserProfilePermissionsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All thirteen keys are written on each call. Null flags go out as null entries, subject to
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("course_complete")
    booleanAdapter.toJson(writer, value_.courseComplete)
    writer.name("discussion_comment")
    booleanAdapter.toJson(writer, value_.discussionComment)
    writer.name("discussion_create")
    booleanAdapter.toJson(writer, value_.discussionCreate)
    writer.name("discussion_view")
    booleanAdapter.toJson(writer, value_.discussionView)
    writer.name("domain_statistics_view")
    booleanAdapter.toJson(writer, value_.domainStatisticsView)
    writer.name("domain_user_view")
    booleanAdapter.toJson(writer, value_.domainUserView)
    // alvoNixView goes out under domain_users_view, matching how fromJson reads it, so a round
    // trip keeps it separate from domainUserView.
    writer.name("domain_users_view")
    booleanAdapter.toJson(writer, value_.alvoNixView)
    writer.name("message_send_admin")
    booleanAdapter.toJson(writer, value_.messageSendAdmin)
    writer.name("message_send_all")
    booleanAdapter.toJson(writer, value_.messageSendAll)
    writer.name("message_send_cgb")
    booleanAdapter.toJson(writer, value_.messageSendCgb)
    writer.name("message_send_instructors")
    booleanAdapter.toJson(writer, value_.messageSendInstructors)
    writer.name("message_view")
    booleanAdapter.toJson(writer, value_.messageView)
    writer.name("user_events_view")
    booleanAdapter.toJson(writer, value_.userEventsView)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserProfilePermissionsJson)"
}
