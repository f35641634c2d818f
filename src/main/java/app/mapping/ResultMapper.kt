/*
 * Turns values from several sources into other forms, and the integer type picks which conversion
 * each call performs. The apply method maps domain objects: it wraps settings in an Optional,
 * wraps shared files as list items, rebuilds discussions as JSON entities, builds attachment keys
 * and casts user types. The c method tests whether an Optional holds a value, and f rebuilds
 * objects from a Bundle by reading keys made by helper functions. The a and g methods return an
 * extractor array, and b accepts and drops errors. The only state is the immutable type, so one
 * instance can serve every call of its kind.
 */
package app.mapping

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.util.SparseBooleanArray
import attachments.AttachmentFile
import catalog.CatalogFilter
import com.ixnolor.android.core.domain.entities.user.UserProfile
import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseSharedFilesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionAudienceOptionsJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsAcceptanceResponseJson
import common.Optional
import discussions.Discussion
import fileitems.SharedFileItem
import files.SharedFile
import jsonmapping.toAttachmentJson
import jsonmapping.toRecipientInfoJson
import sendermapping.toMessageSenderJson
import settings.PortalSettings
import java.util.Objects
import app.mapping.a1_2
import app.mapping.h_2
import app.mapping.p2_2
import app.mapping.y1_2

/**
 * Bundle creator, extractor factory, mapper, predicate and error consumer in one class;
 * [type] selects the behaviour of each call.
 */
class ResultMapper(@JvmField val type: Int) :
    h_2.a_2<h_2>, c2.l_2, wl.g_2<Any?, Any?>, wl.h_2<Any?>, wl.e_2<Any?> {

    /**
     * Preset instances, one per type code; since type is the only field, each can be reused for
     * any number of calls.
     */
    companion object {
        @JvmField
        val FORMAT_CREATOR = ResultMapper(0)
        @JvmField
        val TRACK_GROUP_CREATOR = ResultMapper(2)
        @JvmField
        val TRACK_SELECTION_PARAMETERS_CREATOR = ResultMapper(4)
        @JvmField
        val CUE_CREATOR = ResultMapper(5)
        @JvmField
        val CATEGORY_TYPE_MAPPER = ResultMapper(7)
        @JvmField
        val OPTIONAL_SETTINGS_MAPPER = ResultMapper(8)
        @JvmField
        val VALUE_PRESENT_FILTER = ResultMapper(9)
        @JvmField
        val SHARED_FILE_ITEMS_MAPPER = ResultMapper(10)
        @JvmField
        val USER_PROFILE_CAST = ResultMapper(11)
        @JvmField
        val VALUE_PRESENT_CHECK = ResultMapper(12)
        @JvmField
        val COURSE_SHARED_FILES_MAPPER = ResultMapper(13)
        @JvmField
        val DISCUSSIONS_TO_JSON_MAPPER = ResultMapper(14)
        @JvmField
        val TERMS_ACCEPTANCE_MAPPER = ResultMapper(15)
        @JvmField
        val ATTACHMENT_FILE_KEY_MAPPER = ResultMapper(16)
        @JvmField
        val USER_PROFILE_CONVERTER = ResultMapper(17)
    }

    /**
     * Builds a new one-element array holding a fresh f2.b_2 on every call, so callers never share
     * the array.
     */
    override fun a(): Array<c2.h_2> {
        return arrayOf<c2.h_2>(f2.b_2())
    }

    /**
     * Casts the input to the type that the chosen branch expects, and throws a cast exception when
     * it does not match.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        return when (type) {
            // Returns the same constant whatever the input is, including null.
            7 -> CatalogFilter.Type.CATEGORY
            8 -> Optional(o as PortalSettings)
            10 -> (o as List<SharedFile>).map { sharedFile -> SharedFileItem(sharedFile) }
            // A null sharedFiles gives an immutable empty list, and a non-null one gives a new
            // mutable list with the same elements.
            13 -> (o as CourseSharedFilesResponseJson).sharedFiles?.map { it }?.toMutableList() ?: emptyList()
            // Copies each discussion field by field into a new DiscussionJson; nested objects that
            // are null stay null rather than becoming empty entities.
            14 -> (o as List<Discussion>).map { discussion ->
                val json = DiscussionJson()
                json.id = discussion.id
                json.title = discussion.title
                json.text = discussion.text
                json.textHtml = discussion.textHtml
                json.summary = discussion.summary
                json.timestamp = discussion.timestamp
                json.formattedTimestamp = discussion.formattedTimestamp
                json.repliesCount = discussion.repliesCount
                json.lastReplyTimestamp = discussion.lastReplyTimestamp
                json.lastReplyFormattedTimestamp = discussion.lastReplyFormattedTimestamp
                json.author = discussion.author?.toMessageSenderJson()
                // The recipient lists are assigned as they are, with no per-element conversion,
                // unlike the audience options below.
                json.recipients = discussion.recipients?.let { recipients ->
                    val recipientsJson = MessageRecipientsJson()
                    recipientsJson.users = recipients.users
                    recipientsJson.groups = recipients.groups
                    recipientsJson.branches = recipients.branches
                    recipientsJson.courses = recipients.courses
                    recipientsJson.categories = recipients.categories
                    recipientsJson.userTypes = recipients.userTypes
                    recipientsJson
                }
                json.attachment = discussion.attachment?.toAttachmentJson()
                json.audienceOptions = discussion.audienceOptions?.let { options ->
                    val optionsJson = DiscussionAudienceOptionsJson()
                    // Groups and courses are converted one element at a time into recipient info
                    // JSON, and a null list stays null.
                    optionsJson.groups = options.groups?.map { it.toRecipientInfoJson() }?.toMutableList()
                    optionsJson.courses = options.courses?.map { it.toRecipientInfoJson() }?.toMutableList()
                    optionsJson
                }
                json.isLocked = discussion.isLocked
                json.isSubscribed = discussion.isSubscribed
                // Each reply is converted the same way as its discussion, and the result is made
                // mutable; a null replies list stays null.
                json.replies = discussion.replies?.map { reply ->
                    val replyJson = DiscussionReplyJson()
                    replyJson.id = reply.id
                    replyJson.text = reply.text
                    replyJson.textHtml = reply.textHtml
                    replyJson.author = reply.author?.toMessageSenderJson()
                    replyJson.parentId = reply.parentId
                    replyJson.timestamp = reply.timestamp
                    replyJson.formattedTimestamp = reply.formattedTimestamp
                    replyJson.canDelete = reply.canDelete
                    replyJson.attachment = reply.attachment?.toAttachmentJson()
                    replyJson.isEdited = reply.isEdited
                    replyJson.canEdit = reply.canEdit
                    replyJson
                }?.toMutableList()
                json.canReply = discussion.canReply
                json.canDelete = discussion.canDelete
                json
            }
            // Casts the JSON response straight to the domain interface, so this works only when
            // the JSON class implements it.
            15 -> (o as TermsAcceptanceResponseJson?) as TermsAcceptanceResponse
            16 -> {
                // The key joins hash, name and size with underscores; for example hashCode 12345,
                // fileName "a.pdf" and fileSize 2048 give "12345_a.pdf_2048", and a null name
                // appears as the text "null".
                val file = o as AttachmentFile
                "${file.hashCode()}_${file.fileName}_${file.fileSize}"
            }
            else -> o as UserProfile
        }
    }

    /**
     * Both branches return true only when the Optional wraps a non-null value; input that is not
     * an Optional throws.
     */
    override fun c(o: Any?): Boolean {
        return when (type) {
            9 -> (o as Optional<*>).value != null
            else -> (o as Optional<*>).value != null
        }
    }

    /**
     * Reports whether key 13 of a type 5 bundle was present; no other branch reads it.
     */
    override fun f(bundle: Bundle): h_2 {
        var windowColorSet = true
        return when (type) {
            // Fills the builder from keys a1_2.e(n), falling back to the matching field of the
            // defaults a1_2.P for each missing entry, and then builds the result with builder.a().
            0 -> {
                val builder = a1_2.b_2()
                // Sets the class loader before any getParcelable call below, so that parcelable
                // values can be unmarshalled with the right classes.
                bundle.classLoader = m3.a_2::class.java.classLoader
                val defaults = a1_2.P
                builder.a = a1_2.c(bundle.getString(a1_2.e(0)), defaults.j)
                builder.b = a1_2.c(bundle.getString(a1_2.e(1)), defaults.k)
                builder.c = a1_2.c(bundle.getString(a1_2.e(2)), defaults.l)
                builder.d = bundle.getInt(a1_2.e(3), defaults.m)
                builder.e = bundle.getInt(a1_2.e(4), defaults.n)
                builder.f = bundle.getInt(a1_2.e(5), defaults.o)
                builder.g = bundle.getInt(a1_2.e(6), defaults.p)
                builder.h = a1_2.c(bundle.getString(a1_2.e(7)), defaults.r)
                builder.i = a1_2.c(bundle.getParcelable<o2.a_2>(a1_2.e(8)), defaults.s)
                builder.j = a1_2.c(bundle.getString(a1_2.e(9)), defaults.t)
                builder.k = a1_2.c(bundle.getString(a1_2.e(10)), defaults.u)
                builder.l = bundle.getInt(a1_2.e(11), defaults.v)
                // Reads byte arrays under a1_2.f(0), a1_2.f(1) and so on until the first missing
                // index; if indices 0 and 1 exist but 2 does not, the list gets two entries, and a
                // gap stops the reading even when later indices exist.
                val initializationData = ArrayList<ByteArray>()
                var index = 0
                while (true) {
                    val data = bundle.getByteArray(a1_2.f(index)) ?: break
                    initializationData.add(data)
                    index++
                }
                builder.m = initializationData
                builder.n = bundle.getParcelable<b2.g_2>(a1_2.e(13))
                builder.o = bundle.getLong(a1_2.e(14), defaults.y)
                builder.p = bundle.getInt(a1_2.e(15), defaults.z)
                builder.q = bundle.getInt(a1_2.e(16), defaults.A)
                builder.r = bundle.getFloat(a1_2.e(17), defaults.B)
                builder.s = bundle.getInt(a1_2.e(18), defaults.C)
                builder.t = bundle.getFloat(a1_2.e(19), defaults.D)
                // This value has no default, so it is null when the key is absent.
                builder.u = bundle.getByteArray(a1_2.e(20))
                builder.v = bundle.getInt(a1_2.e(21), defaults.F)
                builder.w = m3.a_2.c(n3.b_2.o, bundle.getBundle(a1_2.e(22)))
                builder.x = bundle.getInt(a1_2.e(23), defaults.H)
                builder.y = bundle.getInt(a1_2.e(24), defaults.I)
                builder.z = bundle.getInt(a1_2.e(25), defaults.J)
                builder.A = bundle.getInt(a1_2.e(26), defaults.K)
                builder.B = bundle.getInt(a1_2.e(27), defaults.L)
                builder.C = bundle.getInt(a1_2.e(28), defaults.M)
                builder.D = bundle.getInt(a1_2.e(29), defaults.N)
                builder.a()
            }
            1 -> {
                // The key is the text "0", since zero in base 36 is "0".
                val commands = bundle.getIntegerArrayList(0.toString(36))
                if (commands == null) {
                    // A missing list returns the shared preset instead of building a new object.
                    y1_2.b_2.k
                } else {
                    val flags = SparseBooleanArray()
                    for (i in 0 until commands.size) {
                        // Each command integer is marked true; a repeated value ends up as a
                        // single entry in the sparse array.
                        flags.append(commands[i], true)
                    }
                    y1_2.b_2(m3.j_2(flags))
                }
            }
            2 -> {
                // The nested track group bundle is required, and requireNonNull throws a
                // NullPointerException when the conversion yields null.
                val trackGroup = Objects.requireNonNull(m3.a_2.c(x2.r0_2.n, bundle.getBundle(p2_2.a_2.b(0))))
                // The second argument is a zero-filled array sized by the group's j field, and the
                // track type falls back to -1 when absent.
                val trackSupport = g5.h_2.a(bundle.getIntArray(p2_2.a_2.b(1)), IntArray(trackGroup.j))
                val trackType = bundle.getInt(p2_2.a_2.b(2), -1)
                val trackSelected = g5.h_2.a(bundle.getBooleanArray(p2_2.a_2.b(3)), BooleanArray(trackGroup.j))
                p2_2.a_2(trackGroup, trackSupport, trackType, trackSelected)
            }
            3 -> {
                // Each field is read only when its key is present; otherwise the defaults are 0,
                // 0, 1, 1 and 0 in order.
                val contentType = if (bundle.containsKey(z1.d_2.c(0))) bundle.getInt(z1.d_2.c(0)) else 0
                val flags = if (bundle.containsKey(z1.d_2.c(1))) bundle.getInt(z1.d_2.c(1)) else 0
                val usage = if (bundle.containsKey(z1.d_2.c(2))) bundle.getInt(z1.d_2.c(2)) else 1
                val allowedCapturePolicy = if (bundle.containsKey(z1.d_2.c(3))) bundle.getInt(z1.d_2.c(3)) else 1
                val spatializationBehavior = if (bundle.containsKey(z1.d_2.c(4))) bundle.getInt(z1.d_2.c(4)) else 0
                z1.d_2(contentType, flags, usage, allowedCapturePolicy, spatializationBehavior)
            }
            5 -> {
                val text = bundle.getCharSequence(z2.a_2.c(0))
                val textAlignment = bundle.getSerializable(z2.a_2.c(1)) as Layout.Alignment?
                val multiRowAlignment = bundle.getSerializable(z2.a_2.c(2)) as Layout.Alignment?
                val bitmap = bundle.getParcelable<Bitmap>(z2.a_2.c(3))
                val line: Float
                val lineType: Int
                // The line value and its type are taken only as a pair; if either key is missing,
                // both fall back to their defaults.
                if (bundle.containsKey(z2.a_2.c(4)) && bundle.containsKey(z2.a_2.c(5))) {
                    line = bundle.getFloat(z2.a_2.c(4))
                    lineType = bundle.getInt(z2.a_2.c(5))
                } else {
                    line = -3.4028235E38f
                    lineType = Int.MIN_VALUE
                }
                val lineAnchor = if (bundle.containsKey(z2.a_2.c(6))) bundle.getInt(z2.a_2.c(6)) else Int.MIN_VALUE
                val position = if (bundle.containsKey(z2.a_2.c(7))) bundle.getFloat(z2.a_2.c(7)) else -3.4028235E38f
                val positionAnchor = if (bundle.containsKey(z2.a_2.c(8))) bundle.getInt(z2.a_2.c(8)) else Int.MIN_VALUE
                val textSize: Float
                val textSizeType: Int
                // Size is read from key 10 and its type from key 9, and both are required before
                // either is used.
                if (bundle.containsKey(z2.a_2.c(10)) && bundle.containsKey(z2.a_2.c(9))) {
                    textSize = bundle.getFloat(z2.a_2.c(10))
                    textSizeType = bundle.getInt(z2.a_2.c(9))
                } else {
                    textSizeType = Int.MIN_VALUE
                    textSize = -3.4028235E38f
                }
                val size = if (bundle.containsKey(z2.a_2.c(11))) bundle.getFloat(z2.a_2.c(11)) else -3.4028235E38f
                val bitmapHeight = if (bundle.containsKey(z2.a_2.c(12))) bundle.getFloat(z2.a_2.c(12)) else -3.4028235E38f
                val windowColor: Int
                // A missing colour key clears windowColorSet, which is used again two lines below.
                if (bundle.containsKey(z2.a_2.c(13))) {
                    windowColor = bundle.getInt(z2.a_2.c(13))
                } else {
                    windowColorSet = false
                    windowColor = -16777216
                }
                // Enabled is true only when key 14 holds true and key 13 was present; with key 14
                // true but no key 13, the result is false.
                val windowColorEnabled = if (!bundle.getBoolean(z2.a_2.c(14), false)) false else windowColorSet
                val verticalType = if (bundle.containsKey(z2.a_2.c(15))) bundle.getInt(z2.a_2.c(15)) else Int.MIN_VALUE
                // Shear falls back to 0, unlike the other floats in this branch, which fall back
                // to -3.4028235E38f.
                val shearDegrees = if (bundle.containsKey(z2.a_2.c(16))) bundle.getFloat(z2.a_2.c(16)) else 0.0f
                z2.a_2(
                    text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
                    positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorEnabled,
                    windowColor, verticalType, shearDegrees
                )
            }
            else -> j3.j_2.e_2(bundle).a()
        }
    }

    /**
     * Ignores both the URI and the header map and returns the same kind of fresh array as a().
     */
    override fun g(uri: Uri, map: Map<String, List<String>>): Array<c2.h_2> {
        return a()
    }

    /**
     * Accepts any value, including null, and returns without side effects.
     */
    override fun b(o: Any?) {
        // Errors are ignored.
    }
}
