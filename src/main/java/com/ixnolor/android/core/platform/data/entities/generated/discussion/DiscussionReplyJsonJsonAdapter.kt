/*
 * Turns one discussion reply JSON object into a DiscussionReplyJson and back; moshi uses it for
 * each element when DiscussionJson's replies list is parsed. Adapters for attachment, sender,
 * strings, ints, id and the vote flag are built once from moshi in the constructor. fromJson
 * stages each key in a local with a presence flag and fills a new instance only after the object
 * closes. toJson writes the backing fields under the same eleven names, and the Reply views are
 * never serialized.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson

/**
 * Generated Moshi JSON adapter for [DiscussionReplyJson].
 */
public class DiscussionReplyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DiscussionReplyJson>() {
    /**
     * The positions in this list are the numbers matched in fromJson: 0 is attachment, 5 is id, 6
     * is parent_id, 10 is votes_count and -1 is any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "attachment",
        "sender",
        "body",
        "body_simplified",
        "can_be_modified_before_timestamp",
        "id",
        "parent_id",
        "timestamp",
        "timestamp_formatted",
        "voted",
        "votes_count",
    )

    private val attachmentAdapter: JsonAdapter<AttachmentJson?> = moshi.adapter(
        AttachmentJson::class.java,
        emptySet(),
        "_attachment",
    )

    private val senderAdapter: JsonAdapter<MessageSenderJson?> = moshi.adapter(
        MessageSenderJson::class.java,
        emptySet(),
        "_sender",
    )

    /**
     * Shared by body, body_simplified and timestamp_formatted, despite its body label.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body",
    )

    /**
     * A boxed Int adapter shared by can_be_modified_before_timestamp, parent_id, timestamp and
     * votes_count, so a JSON null gives a null value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "can_be_modified_before_timestamp",
    )

    /**
     * id is the only non-null field, so it uses the primitive adapter and has no presence flag.
     */
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "voted",
    )

    @Suppress("ktlint:standard:property-naming")
    override fun fromJson(reader: JsonReader): DiscussionReplyJson? {
        reader.beginObject()

        // Values are staged here so that an error partway through, such as a null id, throws
        // before any DiscussionReplyJson is created.
        var _attachment: AttachmentJson? = null
        var _sender: MessageSenderJson? = null
        var body: String? = null
        var bodySimplified: String? = null
        var canBeModifiedBeforeTimestamp: Int? = null
        var id: Int? = null
        var parentId: Int? = null
        var timestamp: Int? = null
        var timestampFormatted: String? = null
        var voted: Boolean? = null
        var votesCount: Int? = null

        // The flags separate a key given as null from a missing key; only a present key overwrites
        // the instance's default.
        var isSetAttachment = false
        var isSetSender = false
        var isSetBody = false
        var isSetBodySimplified = false
        var isSetCanBeModifiedBeforeTimestamp = false
        var isSetParentId = false
        var isSetTimestamp = false
        var isSetTimestampFormatted = false
        var isSetVoted = false
        var isSetVotesCount = false

        // A later duplicate of a key replaces the earlier value, since each read overwrites the
        // local.
        whileLoop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _attachment = attachmentAdapter.fromJson(reader)
                    isSetAttachment = true
                }

                1 -> {
                    _sender = senderAdapter.fromJson(reader)
                    isSetSender = true
                }

                2 -> {
                    body = stringAdapter.fromJson(reader)
                    isSetBody = true
                }

                3 -> {
                    bodySimplified = stringAdapter.fromJson(reader)
                    isSetBodySimplified = true
                }

                4 -> {
                    canBeModifiedBeforeTimestamp = nullableIntAdapter.fromJson(reader)
                    isSetCanBeModifiedBeforeTimestamp = true
                }

                5 -> {
                    // A JSON null for id is rejected with a JsonDataException that names the field
                    // and the reader's path.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                6 -> {
                    parentId = nullableIntAdapter.fromJson(reader)
                    isSetParentId = true
                }

                7 -> {
                    timestamp = nullableIntAdapter.fromJson(reader)
                    isSetTimestamp = true
                }

                8 -> {
                    timestampFormatted = stringAdapter.fromJson(reader)
                    isSetTimestampFormatted = true
                }

                9 -> {
                    voted = booleanAdapter.fromJson(reader)
                    isSetVoted = true
                }

                10 -> {
                    votesCount = nullableIntAdapter.fromJson(reader)
                    isSetVotesCount = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name, even when the
                    // unknown value is an object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id": 3, "parent_id": null, "votes_count": 2} gives id 3, parentId null with
        // its flag set, votesCount 2, and every other field at its default. Without an id key, the
        // reply keeps id -1.
        return DiscussionReplyJson().apply {
            this._attachment = if (isSetAttachment) _attachment else this._attachment
            this._sender = if (isSetSender) _sender else this._sender
            this.body = if (isSetBody) body else this.body
            this.bodySimplified = if (isSetBodySimplified) bodySimplified else this.bodySimplified
            this.canBeModifiedBeforeTimestamp =
                if (isSetCanBeModifiedBeforeTimestamp) canBeModifiedBeforeTimestamp else this.canBeModifiedBeforeTimestamp
            this.id = id ?: this.id
            this.parentId = if (isSetParentId) parentId else this.parentId
            this.timestamp = if (isSetTimestamp) timestamp else this.timestamp
            this.timestampFormatted =
                if (isSetTimestampFormatted) timestampFormatted else this.timestampFormatted
            this.voted = if (isSetVoted) voted else this.voted
            this.votesCount = if (isSetVotesCount) votesCount else this.votesCount
        }
    }

    /**
     * Mirrors fromJson: the same eleven names in the same order, with values taken from the
     * backing fields. Sender and attachment are written from _sender and _attachment rather than
     * from the parent and metadata views.
     */
    override fun toJson(writer: JsonWriter, value_: DiscussionReplyJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("attachment")
        attachmentAdapter.toJson(writer, value_._attachment)

        writer.name("sender")
        senderAdapter.toJson(writer, value_._sender)

        writer.name("body")
        stringAdapter.toJson(writer, value_.body)

        writer.name("body_simplified")
        stringAdapter.toJson(writer, value_.bodySimplified)

        writer.name("can_be_modified_before_timestamp")
        nullableIntAdapter.toJson(writer, value_.canBeModifiedBeforeTimestamp)

        // Written even while it still holds the -1 default.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("parent_id")
        nullableIntAdapter.toJson(writer, value_.parentId)

        writer.name("timestamp")
        nullableIntAdapter.toJson(writer, value_.timestamp)

        writer.name("timestamp_formatted")
        stringAdapter.toJson(writer, value_.timestampFormatted)

        writer.name("voted")
        booleanAdapter.toJson(writer, value_.voted)

        writer.name("votes_count")
        nullableIntAdapter.toJson(writer, value_.votesCount)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DiscussionReplyJson)"
}
