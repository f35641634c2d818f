/*
 * Turns a discussion JSON object into a DiscussionJson and back. Every nested and scalar adapter
 * is resolved from moshi once, in the constructor, and reused on each call. For the @JsonClass
 * types in this package, moshi supplies their generated adapters, so audience options and each
 * reply element are parsed by those. fromJson reads every key into a local with a presence flag
 * and builds the instance only after endObject. toJson writes the backing fields under their JSON
 * names; the Topic views and transientToken are neither read nor written here.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson
import course.model.Visibility as TopicMeta

/**
 * Generated Moshi JSON adapter for [DiscussionJson].
 */
public class DiscussionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DiscussionJson>() {
    /**
     * The index that selectName returns is a position in this list, and the when in fromJson
     * matches it literally: 0 is attachment, 8 is id, 17 is visibility_options and -1 is any name
     * not listed. Adding, removing or reordering a name here shifts every later branch, so the
     * list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "attachment",
        "audience_options",
        "recipients",
        "replies",
        "sender",
        "body",
        "body_simplified",
        "can_be_modified_before_timestamp",
        "id",
        "last_reply_from_formatted",
        "last_reply_timestamp",
        "last_reply_timestamp_formatted",
        "timestamp",
        "timestamp_formatted",
        "title",
        "total_replies",
        "viewed",
        "visibility_options",
    )

    /**
     * All adapters are looked up now rather than per call, so if moshi cannot supply one for a
     * type, moshi.adapter throws and constructing this class fails before any JSON is read.
     */
    private val attachmentAdapter: JsonAdapter<AttachmentJson?> = moshi.adapter(
        AttachmentJson::class.java,
        emptySet(),
        "_attachment",
    )

    private val audienceOptionsAdapter: JsonAdapter<DiscussionAudienceOptionsJson?> = moshi.adapter(
        DiscussionAudienceOptionsJson::class.java,
        emptySet(),
        "_audience_options",
    )

    private val recipientsAdapter: JsonAdapter<MessageRecipientsJson?> = moshi.adapter(
        MessageRecipientsJson::class.java,
        emptySet(),
        "_recipients",
    )

    /**
     * Each reply element goes through the adapter that moshi holds for DiscussionReplyJson.
     * Replies therefore follow the same rules as a standalone reply, including the id check.
     */
    private val repliesAdapter: JsonAdapter<MutableList<DiscussionReplyJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DiscussionReplyJson::class.java),
        emptySet(),
        "_replies",
    )

    private val senderAdapter: JsonAdapter<MessageSenderJson?> = moshi.adapter(
        MessageSenderJson::class.java,
        emptySet(),
        "_sender",
    )

    /**
     * One nullable String adapter serves all six string keys; its "body" label does not tie it to
     * the body field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body",
    )

    /**
     * A boxed Int adapter, so a JSON null yields a null Int. It is shared by the four optional
     * integer keys: can_be_modified_before_timestamp, last_reply_timestamp, timestamp and
     * total_replies.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "can_be_modified_before_timestamp",
    )

    /**
     * A primitive int adapter for id, the only field here that is non-null; id is read without a
     * presence flag.
     */
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    /**
     * A boxed Boolean adapter, so viewed can be true, false or null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "viewed",
    )

    private val visibilityOptionsAdapter: JsonAdapter<TopicMeta?> = moshi.adapter(
        TopicMeta::class.java,
        emptySet(),
        "visibility_options",
    )

    @Suppress("ktlint:standard:property-naming")
    override fun fromJson(reader: JsonReader): DiscussionJson? {
        reader.beginObject()

        // Values are staged in locals so that the instance is created only once the whole object
        // has been read; a read that throws midway leaves no half-filled DiscussionJson.
        var _attachment: AttachmentJson? = null
        var _audience_options: DiscussionAudienceOptionsJson? = null
        var _recipients: MessageRecipientsJson? = null
        var _replies: MutableList<DiscussionReplyJson>? = null
        var _sender: MessageSenderJson? = null
        var body: String? = null
        var bodySimplified: String? = null
        var canBeModifiedBeforeTimestamp: Int? = null
        // id has no flag because a null local already means the key was absent: a JSON null for id
        // throws before it can reach this local.
        var id: Int? = null
        var lastReplyFromFormatted: String? = null
        var lastReplyTimestamp: Int? = null
        var lastReplyTimestampFormatted: String? = null
        var timestamp: Int? = null
        var timestampFormatted: String? = null
        var title: String? = null
        var totalReplies: Int? = null
        var viewed: Boolean? = null
        var visibilityOptions: TopicMeta? = null

        // A flag marks a key that was present, even with a null value. An explicit null overwrites
        // the field, while a missing key keeps the default from DiscussionJson's initializer.
        var isSetAttachment = false
        var isSetAudienceOptions = false
        var isSetRecipients = false
        var isSetReplies = false
        var isSetSender = false
        var isSetBody = false
        var isSetBodySimplified = false
        var isSetCanBeModifiedBeforeTimestamp = false
        var isSetLastReplyFromFormatted = false
        var isSetLastReplyTimestamp = false
        var isSetLastReplyTimestampFormatted = false
        var isSetTimestamp = false
        var isSetTimestampFormatted = false
        var isSetTitle = false
        var isSetTotalReplies = false
        var isSetViewed = false
        var isSetVisibilityOptions = false

        // Reads name-value pairs until the object closes. A key that appears twice is read twice,
        // and the later value wins.
        whileLoop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _attachment = attachmentAdapter.fromJson(reader)
                    isSetAttachment = true
                }

                1 -> {
                    _audience_options = audienceOptionsAdapter.fromJson(reader)
                    isSetAudienceOptions = true
                }

                2 -> {
                    _recipients = recipientsAdapter.fromJson(reader)
                    isSetRecipients = true
                }

                3 -> {
                    _replies = repliesAdapter.fromJson(reader)
                    isSetReplies = true
                }

                4 -> {
                    _sender = senderAdapter.fromJson(reader)
                    isSetSender = true
                }

                5 -> {
                    body = stringAdapter.fromJson(reader)
                    isSetBody = true
                }

                6 -> {
                    bodySimplified = stringAdapter.fromJson(reader)
                    isSetBodySimplified = true
                }

                7 -> {
                    canBeModifiedBeforeTimestamp = nullableIntAdapter.fromJson(reader)
                    isSetCanBeModifiedBeforeTimestamp = true
                }

                // A null id is an error: Util.unexpectedNull builds a JsonDataException naming id
                // and the reader's path, and throwing it stops the parse.
                8 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                9 -> {
                    lastReplyFromFormatted = stringAdapter.fromJson(reader)
                    isSetLastReplyFromFormatted = true
                }

                10 -> {
                    lastReplyTimestamp = nullableIntAdapter.fromJson(reader)
                    isSetLastReplyTimestamp = true
                }

                11 -> {
                    lastReplyTimestampFormatted = stringAdapter.fromJson(reader)
                    isSetLastReplyTimestampFormatted = true
                }

                12 -> {
                    timestamp = nullableIntAdapter.fromJson(reader)
                    isSetTimestamp = true
                }

                13 -> {
                    timestampFormatted = stringAdapter.fromJson(reader)
                    isSetTimestampFormatted = true
                }

                14 -> {
                    title = stringAdapter.fromJson(reader)
                    isSetTitle = true
                }

                15 -> {
                    totalReplies = nullableIntAdapter.fromJson(reader)
                    isSetTotalReplies = true
                }

                16 -> {
                    viewed = booleanAdapter.fromJson(reader)
                    isSetViewed = true
                }

                17 -> {
                    visibilityOptions = visibilityOptionsAdapter.fromJson(reader)
                    isSetVisibilityOptions = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value of an unknown key is skipped, including any nested object or
                    // array, so extra keys do not fail the read and the reader stays on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace so that a surrounding list or object can go on
        // reading after this one.
        reader.endObject()
        // Example: {"id": 7, "title": null, "extra": 1} gives id 7 and title null with its flag
        // set, skips extra, and leaves every other field null as initialised. For {} the id stays
        // at -1.
        return DiscussionJson().apply {
            this._attachment = if (isSetAttachment) _attachment else this._attachment
            this._audience_options =
                if (isSetAudienceOptions) _audience_options else this._audience_options
            this._recipients = if (isSetRecipients) _recipients else this._recipients
            this._replies = if (isSetReplies) _replies else this._replies
            this._sender = if (isSetSender) _sender else this._sender
            this.body = if (isSetBody) body else this.body
            this.bodySimplified =
                if (isSetBodySimplified) bodySimplified else this.bodySimplified
            this.canBeModifiedBeforeTimestamp =
                if (isSetCanBeModifiedBeforeTimestamp) canBeModifiedBeforeTimestamp else this.canBeModifiedBeforeTimestamp
            // An absent id keeps the -1 default from DiscussionJson, so -1 is what callers see
            // when the key was missing.
            this.id = id ?: this.id
            this.lastReplyFromFormatted =
                if (isSetLastReplyFromFormatted) lastReplyFromFormatted else this.lastReplyFromFormatted
            this.lastReplyTimestamp = if (isSetLastReplyTimestamp) {
                lastReplyTimestamp
            } else this.lastReplyTimestamp
            this.lastReplyTimestampFormatted =
                if (isSetLastReplyTimestampFormatted) lastReplyTimestampFormatted else this.lastReplyTimestampFormatted
            this.timestamp = if (isSetTimestamp) timestamp else this.timestamp
            this.timestampFormatted =
                if (isSetTimestampFormatted) timestampFormatted else this.timestampFormatted
            this.title = if (isSetTitle) title else this.title
            this.totalReplies = if (isSetTotalReplies) totalReplies else this.totalReplies
            this.viewed = if (isSetViewed) viewed else this.viewed
            this.visibilityOptions =
                if (isSetVisibilityOptions) visibilityOptions else this.visibilityOptions
        }
    }

    /**
     * Writes all eighteen keys, in the same order as options, from the backing fields; null values
     * are passed to the adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: DiscussionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Nested objects are written from the underscored fields rather than from the Topic views
        // such as parent or links. What is written is therefore what was read, even where a view's
        // cast would return null.
        writer.name("attachment")
        attachmentAdapter.toJson(writer, value_._attachment)

        writer.name("audience_options")
        audienceOptionsAdapter.toJson(writer, value_._audience_options)

        writer.name("recipients")
        recipientsAdapter.toJson(writer, value_._recipients)

        writer.name("replies")
        repliesAdapter.toJson(writer, value_._replies)

        writer.name("sender")
        senderAdapter.toJson(writer, value_._sender)

        writer.name("body")
        stringAdapter.toJson(writer, value_.body)

        writer.name("body_simplified")
        stringAdapter.toJson(writer, value_.bodySimplified)

        writer.name("can_be_modified_before_timestamp")
        nullableIntAdapter.toJson(writer, value_.canBeModifiedBeforeTimestamp)

        // id is always written, as -1 if it was never set.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("last_reply_from_formatted")
        stringAdapter.toJson(writer, value_.lastReplyFromFormatted)

        writer.name("last_reply_timestamp")
        nullableIntAdapter.toJson(writer, value_.lastReplyTimestamp)

        writer.name("last_reply_timestamp_formatted")
        stringAdapter.toJson(writer, value_.lastReplyTimestampFormatted)

        writer.name("timestamp")
        nullableIntAdapter.toJson(writer, value_.timestamp)

        writer.name("timestamp_formatted")
        stringAdapter.toJson(writer, value_.timestampFormatted)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("total_replies")
        nullableIntAdapter.toJson(writer, value_.totalReplies)

        writer.name("viewed")
        booleanAdapter.toJson(writer, value_.viewed)

        writer.name("visibility_options")
        visibilityOptionsAdapter.toJson(writer, value_.visibilityOptions)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DiscussionJson)"
}
