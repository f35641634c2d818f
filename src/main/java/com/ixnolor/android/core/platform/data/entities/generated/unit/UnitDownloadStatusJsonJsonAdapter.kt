/*
 * Converts UnitDownloadStatusJson to and from a JSON object through Moshi. fromJson reads keys in
 * any order into local variables, then constructs a UnitDownloadStatusJson with no arguments and
 * copies over only the values the input supplied. toJson writes all eighteen keys in one fixed
 * order. The member adapters are looked up once from the Moshi instance when the adapter is built,
 * and each is shared by every field of its type. The adapter keeps no state between calls; each
 * call works only on the reader or writer it is given.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.model3.DownloadState

class UnitDownloadStatusJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitDownloadStatusJson>() {
  /**
   * selectName returns a name's position in this list, so the when branches 0 to 17 in fromJson
   * depend on this exact order. Inserting or removing a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentAlreadyDownloaded",
      "contentMetadataJson", "downloadPercent", "fileId", "filePath", "groupId",
      "hasDeterminedUrl", "isRefreshing", "lastRefreshTimeStamp", "orderWithinCourse", "priority",
      "requiresPostProcessing", "status", "supportsDownloadableContent",
      "supportsUrlCaching", "unitId", "url", "urlDeterminedTimeStamp")

  /**
   * Built for the primitive Boolean type and shared by the five required Boolean fields, although
   * its label names only the first.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "contentAlreadyDownloaded")

  /**
   * Shared by contentMetadataJson, fileId, filePath and url. A JSON null for any of them is stored
   * as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentMetadataJson")

  /**
   * Uses the boxed Int type, so a JSON null reads as null. It is shared by downloadPercent and
   * lastRefreshTimeStamp.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "downloadPercent")

  /**
   * Uses the primitive Int type for groupId, orderWithinCourse, priority and unitId. fromJson
   * rejects a null from it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "groupId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasDeterminedUrl")

  private val nullableDownloadStateAdapter: JsonAdapter<DownloadState?> =
      moshi.adapter(DownloadState::class.java, emptySet(), "status")

  /**
   * Uses the boxed Long type, so urlDeterminedTimeStamp may read as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "urlDeterminedTimeStamp")

  public override fun toString(): String = "GeneratedJsonAdapter(UnitDownloadStatusJson)"

  /**
   * The reader must be positioned at the start of an object. Example: {"groupId": 7, "url": null,
   * "x": 1} sets groupId to 7, sets url to null, skips x, and leaves every other property at the
   * value of a freshly constructed UnitDownloadStatusJson.
   */
  public override fun fromJson(reader: JsonReader): UnitDownloadStatusJson {
    // Every local starts as null. For required fields, null can then only mean the key never
    // appeared, because a JSON null for them throws.
    var contentAlreadyDownloaded: Boolean? = null
    var contentMetadataJson: String? = null
    var downloadPercent: Int? = null
    var fileId: String? = null
    var filePath: String? = null
    var groupId: Int? = null
    var hasDeterminedUrl: Boolean? = null
    var isRefreshing: Boolean? = null
    var lastRefreshTimeStamp: Int? = null
    var orderWithinCourse: Int? = null
    var priority: Int? = null
    var requiresPostProcessing: Boolean? = null
    var status: DownloadState? = null
    var supportsDownloadableContent: Boolean? = null
    var supportsUrlCaching: Boolean? = null
    var unitId: Int? = null
    var url: String? = null
    var urlDeterminedTimeStamp: Long? = null
    // Only the nullable fields have these flags. For them a null local cannot tell a missing key
    // from an explicit JSON null, so the flag records that the key was present.
    var contentMetadataJson_set: Boolean = false
    var downloadPercent_set: Boolean = false
    var fileId_set: Boolean = false
    var filePath_set: Boolean = false
    var hasDeterminedUrl_set: Boolean = false
    var lastRefreshTimeStamp_set: Boolean = false
    var status_set: Boolean = false
    var url_set: Boolean = false
    var urlDeterminedTimeStamp_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a known name and returns its index. For an unknown name it returns -1
      // and leaves the name unread. A repeated key runs its branch again, so the last value wins.
      when (reader.selectName(options)) {
        // For this and every other required field, a JSON null ends parsing with an exception
        // naming the property, its key and the reader's path; null is never stored.
        0 -> {
          // contentAlreadyDownloaded
          contentAlreadyDownloaded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentAlreadyDownloaded",
              "contentAlreadyDownloaded", reader)
        }
        1 -> {
          // contentMetadataJson
          contentMetadataJson = nullableStringAdapter.fromJson(reader)
          contentMetadataJson_set = true
        }
        2 -> {
          // downloadPercent
          downloadPercent = nullableIntAdapter.fromJson(reader)
          downloadPercent_set = true
        }
        3 -> {
          // fileId
          fileId = nullableStringAdapter.fromJson(reader)
          fileId_set = true
        }
        4 -> {
          // filePath
          filePath = nullableStringAdapter.fromJson(reader)
          filePath_set = true
        }
        5 -> {
          // groupId
          groupId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "groupId",
              reader)
        }
        6 -> {
          // hasDeterminedUrl
          hasDeterminedUrl = nullableBooleanAdapter.fromJson(reader)
          hasDeterminedUrl_set = true
        }
        7 -> {
          // isRefreshing
          isRefreshing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRefreshing",
              "isRefreshing", reader)
        }
        8 -> {
          // lastRefreshTimeStamp
          lastRefreshTimeStamp = nullableIntAdapter.fromJson(reader)
          lastRefreshTimeStamp_set = true
        }
        9 -> {
          // orderWithinCourse
          orderWithinCourse = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderWithinCourse",
              "orderWithinCourse", reader)
        }
        10 -> {
          // priority
          priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
              "priority", reader)
        }
        11 -> {
          // requiresPostProcessing
          requiresPostProcessing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresPostProcessing",
              "requiresPostProcessing", reader)
        }
        12 -> {
          // status
          status = nullableDownloadStateAdapter.fromJson(reader)
          status_set = true
        }
        13 -> {
          // supportsDownloadableContent
          supportsDownloadableContent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportsDownloadableContent",
              "supportsDownloadableContent", reader)
        }
        14 -> {
          // supportsUrlCaching
          supportsUrlCaching = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportsUrlCaching",
              "supportsUrlCaching", reader)
        }
        15 -> {
          // unitId
          unitId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitId", "unitId",
              reader)
        }
        16 -> {
          // url
          url = nullableStringAdapter.fromJson(reader)
          url_set = true
        }
        17 -> {
          // urlDeterminedTimeStamp
          urlDeterminedTimeStamp = nullableLongAdapter.fromJson(reader)
          urlDeterminedTimeStamp_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its entire value, including any nested object or array, must both be
          // consumed. Otherwise the next selectName would meet a value where a name is expected.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace. It can only follow the loop, which stops once the
    // object has no more names.
    reader.endObject()
    return UnitDownloadStatusJson().apply {
      // Required fields use the elvis form. A null local here can only mean the key was absent, so
      // the constructor's value is kept.
      this.contentAlreadyDownloaded = contentAlreadyDownloaded ?: this.contentAlreadyDownloaded
      // Nullable fields consult their flag. An explicit JSON null replaces the constructor's value
      // with null, while a missing key leaves that value in place.
      this.contentMetadataJson = if (contentMetadataJson_set) contentMetadataJson else this.contentMetadataJson
      this.downloadPercent = if (downloadPercent_set) downloadPercent else this.downloadPercent
      this.fileId = if (fileId_set) fileId else this.fileId
      this.filePath = if (filePath_set) filePath else this.filePath
      this.groupId = groupId ?: this.groupId
      this.hasDeterminedUrl = if (hasDeterminedUrl_set) hasDeterminedUrl else this.hasDeterminedUrl
      this.isRefreshing = isRefreshing ?: this.isRefreshing
      this.lastRefreshTimeStamp = if (lastRefreshTimeStamp_set) lastRefreshTimeStamp else this.lastRefreshTimeStamp
      this.orderWithinCourse = orderWithinCourse ?: this.orderWithinCourse
      this.priority = priority ?: this.priority
      this.requiresPostProcessing = requiresPostProcessing ?: this.requiresPostProcessing
      this.status = if (status_set) status else this.status
      this.supportsDownloadableContent = supportsDownloadableContent ?: this.supportsDownloadableContent
      this.supportsUrlCaching = supportsUrlCaching ?: this.supportsUrlCaching
      this.unitId = unitId ?: this.unitId
      this.url = if (url_set) url else this.url
      this.urlDeterminedTimeStamp = if (urlDeterminedTimeStamp_set) urlDeterminedTimeStamp else this.urlDeterminedTimeStamp
    }
  }

  /**
   * Writes every property in the same order as options, each through the adapter that reads it. A
   * null property is handed to the writer, which keeps or drops its key according to its
   * serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: UnitDownloadStatusJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("contentAlreadyDownloaded")
      booleanAdapter.toJson(writer, value_.contentAlreadyDownloaded)
      writer.name("contentMetadataJson")
      nullableStringAdapter.toJson(writer, value_.contentMetadataJson)
      writer.name("downloadPercent")
      nullableIntAdapter.toJson(writer, value_.downloadPercent)
      writer.name("fileId")
      nullableStringAdapter.toJson(writer, value_.fileId)
      writer.name("filePath")
      nullableStringAdapter.toJson(writer, value_.filePath)
      writer.name("groupId")
      intAdapter.toJson(writer, value_.groupId)
      writer.name("hasDeterminedUrl")
      nullableBooleanAdapter.toJson(writer, value_.hasDeterminedUrl)
      writer.name("isRefreshing")
      booleanAdapter.toJson(writer, value_.isRefreshing)
      writer.name("lastRefreshTimeStamp")
      nullableIntAdapter.toJson(writer, value_.lastRefreshTimeStamp)
      writer.name("orderWithinCourse")
      intAdapter.toJson(writer, value_.orderWithinCourse)
      writer.name("priority")
      intAdapter.toJson(writer, value_.priority)
      writer.name("requiresPostProcessing")
      booleanAdapter.toJson(writer, value_.requiresPostProcessing)
      writer.name("status")
      nullableDownloadStateAdapter.toJson(writer, value_.status)
      writer.name("supportsDownloadableContent")
      booleanAdapter.toJson(writer, value_.supportsDownloadableContent)
      writer.name("supportsUrlCaching")
      booleanAdapter.toJson(writer, value_.supportsUrlCaching)
      writer.name("unitId")
      intAdapter.toJson(writer, value_.unitId)
      writer.name("url")
      nullableStringAdapter.toJson(writer, value_.url)
      writer.name("urlDeterminedTimeStamp")
      nullableLongAdapter.toJson(writer, value_.urlDeterminedTimeStamp)
      writer.endObject()
    }
  }
}
