/*
 * Converts CourseUnitJson to and from a flat JSON object with Moshi, one entry per key in
 * fieldOptions. The constructor fetches one delegate adapter per value type from the Moshi
 * instance, and fromJson and toJson both route every key through them. Reading matches each key to
 * an index in fieldOptions, keeps the value in a local with a flag saying the key was seen, and
 * only after the whole object is read copies those values onto a fresh CourseUnitJson(). Writing
 * emits all 32 keys in one fixed order. Nested objects such as ILTJson and ExtraParamsJson are
 * handled by the adapters Moshi returns for their types.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model3.CompletionState
import app.model3.ItemAction
import app.model3.LegacyType

internal class CourseUnitJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CourseUnitJson>() {

    /**
     * The position of each name here is the index selectName returns, and the when in fromJson
     * switches on those numbers, from 0 for assignment to 31 for unit_content_id. Inserting,
     * removing or reordering a name therefore means renumbering every branch, or values land in
     * the wrong property. Note that "questions_plaintext" and "questions" are two separate keys:
     * the first holds a list of QuestionJson, the second a string.
     */
    private val fieldOptions = JsonReader.Options.of(
        "assignment",
        "compatibility",
        "delay_availability",
        "extra_params",
        "ilt",
        "options",
        "questions_plaintext",
        "attempts_so_far",
        "completion",
        "completion_date",
        "completion_score",
        "completion_status",
        "completion_threshold",
        "completion_timestamp",
        "data",
        "divider",
        "divider_id",
        "file",
        "id",
        "marketplace_course",
        "maxtimeallowed",
        "mobile_compatible",
        "name",
        "offline_compatible",
        "questions",
        "sample",
        "sequental",
        "status",
        "temporary",
        "timelimitaction",
        "type",
        "unit_content_id"
    )

    /**
     * Every delegate adapter is looked up once, when this adapter is built, and then reused for
     * each object read or written; the declared nullable type lets a null result be stored as it
     * is.
     */
    private val assignmentAdapter: JsonAdapter<AssignmentJson?> =
        moshi.adapter(AssignmentJson::class.java, emptySet(), "_assignment")

    private val compatibilityAdapter: JsonAdapter<UnitCompatibilityJson?> =
        moshi.adapter(UnitCompatibilityJson::class.java, emptySet(), "_compatibility")

    private val delayAvailabilityAdapter: JsonAdapter<UnitDelayAvailabilityJson?> =
        moshi.adapter(UnitDelayAvailabilityJson::class.java, emptySet(), "_delay_availability")

    private val extraParamsAdapter: JsonAdapter<ExtraParamsJson?> =
        moshi.adapter(ExtraParamsJson::class.java, emptySet(), "_extra_params")

    private val iltAdapter: JsonAdapter<ILTJson?> = moshi.adapter(ILTJson::class.java, emptySet(), "_ilt")

    private val unitOptionsAdapter: JsonAdapter<UnitOptionsJson?> =
        moshi.adapter(UnitOptionsJson::class.java, emptySet(), "_options")

    /**
     * Types.newParameterizedType builds the runtime type List<QuestionJson> (Kotlin's MutableList
     * is java.util.List at runtime), so Moshi returns a collection adapter that decodes the JSON
     * array one element at a time with the QuestionJson adapter.
     */
    private val questionsPlaintextAdapter: JsonAdapter<List<QuestionJson>?> = moshi
        .adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                QuestionJson::class.java
            ),
            emptySet(),
            "_questions_plaintext"
        )

    /**
     * Int::class.javaObjectType asks for boxed Integer so null is a legal value; this single
     * instance serves all seven nullable integer keys: attempts_so_far, completion_threshold,
     * completion_timestamp, divider_id, maxtimeallowed, temporary and unit_content_id.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "attempts_so_far"
    )

    private val completionAdapter: JsonAdapter<ItemAction?> =
        moshi.adapter(ItemAction::class.java, emptySet(), "completion")

    /**
     * Shared by all seven string keys: completion_date, data, file, name, questions, status and
     * timelimitaction.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "completion_date")

    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "completion_score")

    private val completionStatusAdapter: JsonAdapter<CompletionState?> =
        moshi.adapter(CompletionState::class.java, emptySet(), "completion_status")

    /**
     * Shared by all six boolean keys: divider, marketplace_course, mobile_compatible,
     * offline_compatible, sample and sequental.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, emptySet(), "divider")

    /**
     * Primitive int adapter used only for id; fromJson pairs it with an unexpectedNull check,
     * which makes id the only key whose JSON null is rejected.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Serves the JSON key "type", which fromJson and toJson map to the typeInternal property.
     */
    private val typeAdapter: JsonAdapter<LegacyType?> =
        moshi.adapter(LegacyType::class.java, emptySet(), "typeInternal")

    /**
     * The reader must be positioned at an object, since beginObject and endObject fail on any
     * other JSON value. Keys may arrive in any order, and a key repeated in the input ends up with
     * its last value because each branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): CourseUnitJson {
        reader.beginObject()
        var assignment: AssignmentJson? = null
        var compatibility: UnitCompatibilityJson? = null
        var delayAvailability: UnitDelayAvailabilityJson? = null
        var extraParams: ExtraParamsJson? = null
        var ilt: ILTJson? = null
        var unitOptions: UnitOptionsJson? = null
        // The local questions receives the list under "questions_plaintext", while questionsData
        // further down receives the string under "questions"; the names differ from the keys, so
        // match them by the branch numbers.
        var questions: List<QuestionJson>? = null
        var attemptsSoFar: Int? = null
        var completion: ItemAction? = null
        var completionDate: String? = null
        var completionScore: Float? = null
        var completionStatus: CompletionState? = null
        var completionThreshold: Int? = null
        var completionTimestamp: Int? = null
        var data: String? = null
        var divider: Boolean? = null
        var dividerId: Int? = null
        var file: String? = null
        var id: Int? = null
        var marketplaceCourse: Boolean? = null
        var maxtimeallowed: Int? = null
        var mobileCompatible: Boolean? = null
        var name: String? = null
        var offlineCompatible: Boolean? = null
        var questionsData: String? = null
        var sample: Boolean? = null
        var sequental: Boolean? = null
        var status: String? = null
        var temporary: Int? = null
        var timelimitaction: String? = null
        var typeInternal: LegacyType? = null
        var unitContentId: Int? = null
        // Each flag records whether its key was present, so absent keys keep the defaults of CourseUnitJson().
        var assignmentSet = false
        var compatibilitySet = false
        var delayAvailabilitySet = false
        var extraParamsSet = false
        var iltSet = false
        var unitOptionsSet = false
        var questionsSet = false
        var attemptsSoFarSet = false
        var completionSet = false
        var completionDateSet = false
        var completionScoreSet = false
        var completionStatusSet = false
        var completionThresholdSet = false
        var completionTimestampSet = false
        var dataSet = false
        var dividerSet = false
        var dividerIdSet = false
        var fileSet = false
        var marketplaceCourseSet = false
        var maxtimeallowedSet = false
        var mobileCompatibleSet = false
        var nameSet = false
        var offlineCompatibleSet = false
        var questionsDataSet = false
        var sampleSet = false
        var sequentalSet = false
        var statusSet = false
        var temporarySet = false
        var timelimitactionSet = false
        var typeInternalSet = false
        var unitContentIdSet = false
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    // selectName returned -1, meaning the key is not in fieldOptions; skipName and
                    // then skipValue discard the key and its whole value, including any nested
                    // object or array, so unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    assignment = assignmentAdapter.fromJson(reader)
                    // The flag is set even when the value read is JSON null, so {"assignment":
                    // null} stores null over the default, while an object without the key keeps
                    // the default.
                    assignmentSet = true
                }

                1 -> {
                    compatibility = compatibilityAdapter.fromJson(reader)
                    compatibilitySet = true
                }

                2 -> {
                    delayAvailability = delayAvailabilityAdapter.fromJson(reader)
                    delayAvailabilitySet = true
                }

                3 -> {
                    extraParams = extraParamsAdapter.fromJson(reader)
                    extraParamsSet = true
                }

                4 -> {
                    ilt = iltAdapter.fromJson(reader)
                    iltSet = true
                }

                5 -> {
                    unitOptions = unitOptionsAdapter.fromJson(reader)
                    unitOptionsSet = true
                }

                6 -> {
                    questions = questionsPlaintextAdapter.fromJson(reader)
                    questionsSet = true
                }

                7 -> {
                    // attempts_so_far and the other nullable integer keys share integerAdapter, so
                    // a JSON null gives null here instead of an error.
                    attemptsSoFar = integerAdapter.fromJson(reader)
                    attemptsSoFarSet = true
                }

                8 -> {
                    completion = completionAdapter.fromJson(reader)
                    completionSet = true
                }

                9 -> {
                    completionDate = stringAdapter.fromJson(reader)
                    completionDateSet = true
                }

                10 -> {
                    completionScore = floatAdapter.fromJson(reader)
                    completionScoreSet = true
                }

                11 -> {
                    completionStatus = completionStatusAdapter.fromJson(reader)
                    completionStatusSet = true
                }

                12 -> {
                    completionThreshold = integerAdapter.fromJson(reader)
                    completionThresholdSet = true
                }

                13 -> {
                    completionTimestamp = integerAdapter.fromJson(reader)
                    completionTimestampSet = true
                }

                14 -> {
                    data = stringAdapter.fromJson(reader)
                    dataSet = true
                }

                15 -> {
                    divider = booleanAdapter.fromJson(reader)
                    dividerSet = true
                }

                16 -> {
                    dividerId = integerAdapter.fromJson(reader)
                    dividerIdSet = true
                }

                17 -> {
                    file = stringAdapter.fromJson(reader)
                    fileSet = true
                }

                // id has no Set flag. A present non-null value is kept; a JSON null throws the
                // JsonDataException built by Util.unexpectedNull, naming the key and the reader's
                // path. A missing key leaves the local null, and the build step then falls back to
                // CourseUnitJson()'s own id.
                18 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )

                19 -> {
                    marketplaceCourse = booleanAdapter.fromJson(reader)
                    marketplaceCourseSet = true
                }

                20 -> {
                    maxtimeallowed = integerAdapter.fromJson(reader)
                    maxtimeallowedSet = true
                }

                21 -> {
                    mobileCompatible = booleanAdapter.fromJson(reader)
                    mobileCompatibleSet = true
                }

                22 -> {
                    name = stringAdapter.fromJson(reader)
                    nameSet = true
                }

                23 -> {
                    offlineCompatible = booleanAdapter.fromJson(reader)
                    offlineCompatibleSet = true
                }

                24 -> {
                    // The "questions" key holds a string and goes to questionsData, which ends up
                    // in the questions property, unlike the "questions_plaintext" list read at
                    // index 6.
                    questionsData = stringAdapter.fromJson(reader)
                    questionsDataSet = true
                }

                25 -> {
                    sample = booleanAdapter.fromJson(reader)
                    sampleSet = true
                }

                26 -> {
                    sequental = booleanAdapter.fromJson(reader)
                    sequentalSet = true
                }

                27 -> {
                    status = stringAdapter.fromJson(reader)
                    statusSet = true
                }

                28 -> {
                    temporary = integerAdapter.fromJson(reader)
                    temporarySet = true
                }

                29 -> {
                    timelimitaction = stringAdapter.fromJson(reader)
                    timelimitactionSet = true
                }

                30 -> {
                    // The JSON key "type" is stored in typeInternal.
                    typeInternal = typeAdapter.fromJson(reader)
                    typeInternalSet = true
                }

                31 -> {
                    unitContentId = integerAdapter.fromJson(reader)
                    unitContentIdSet = true
                }
            }
        }
        // Consumes the closing brace, so the caller's reader is left just past this object; it
        // must come after the loop has read every key.
        reader.endObject()
        // The object is built with the no-argument constructor and then filled in, so
        // CourseUnitJson() supplies the value of every key that was absent; each property takes
        // its decoded local only when the matching flag is true.
        return CourseUnitJson().also {
            it._assignment = if (assignmentSet) assignment else it._assignment
            it._compatibility = if (compatibilitySet) compatibility else it._compatibility
            it._delay_availability = if (delayAvailabilitySet) delayAvailability else it._delay_availability
            it._extra_params = if (extraParamsSet) extraParams else it._extra_params
            it._ilt = if (iltSet) ilt else it._ilt
            it._options = if (unitOptionsSet) unitOptions else it._options
            it._questions_plaintext = if (questionsSet) questions else it._questions_plaintext
            it.attempts_so_far = if (attemptsSoFarSet) attemptsSoFar else it.attempts_so_far
            it.completion = if (completionSet) completion else it.completion
            it.completion_date = if (completionDateSet) completionDate else it.completion_date
            it.completion_score = if (completionScoreSet) completionScore else it.completion_score
            it.completion_status = if (completionStatusSet) completionStatus else it.completion_status
            it.completion_threshold = if (completionThresholdSet) completionThreshold else it.completion_threshold
            it.completion_timestamp = if (completionTimestampSet) completionTimestamp else it.completion_timestamp
            it.data = if (dataSet) data else it.data
            it.divider = if (dividerSet) divider else it.divider
            it.divider_id = if (dividerIdSet) dividerId else it.divider_id
            it.file = if (fileSet) file else it.file
            // For example, {"id": 5} sets id to 5, while {} leaves the local null, so the id from
            // CourseUnitJson() stays. A present null never gets here, because it already threw
            // while reading.
            it.id = id ?: it.id
            it.marketplace_course = if (marketplaceCourseSet) marketplaceCourse else it.marketplace_course
            it.maxtimeallowed = if (maxtimeallowedSet) maxtimeallowed else it.maxtimeallowed
            it.mobile_compatible = if (mobileCompatibleSet) mobileCompatible else it.mobile_compatible
            it.name = if (nameSet) name else it.name
            it.offline_compatible = if (offlineCompatibleSet) offlineCompatible else it.offline_compatible
            // The string read from the "questions" key is assigned to the questions property here.
            it.questions = if (questionsDataSet) questionsData else it.questions
            it.sample = if (sampleSet) sample else it.sample
            it.sequental = if (sequentalSet) sequental else it.sequental
            it.status = if (statusSet) status else it.status
            it.temporary = if (temporarySet) temporary else it.temporary
            it.timelimitaction = if (timelimitactionSet) timelimitaction else it.timelimitaction
            it.typeInternal = if (typeInternalSet) typeInternal else it.typeInternal
            it.unit_content_id = if (unitContentIdSet) unitContentId else it.unit_content_id
        }
    }

    /**
     * Writes all 32 keys in the same order as fieldOptions, whether or not they were present when
     * the object was read. Null properties are handed to their delegate adapters, so whether a key
     * appears as JSON null or is left out depends on those adapters and on the writer's
     * serializeNulls setting; a read-then-write round trip may therefore change which keys appear.
     */
    override fun toJson(writer: JsonWriter, value_: CourseUnitJson?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assignment")
        assignmentAdapter.toJson(writer, value_._assignment)
        writer.name("compatibility")
        compatibilityAdapter.toJson(writer, value_._compatibility)
        writer.name("delay_availability")
        delayAvailabilityAdapter.toJson(writer, value_._delay_availability)
        writer.name("extra_params")
        extraParamsAdapter.toJson(writer, value_._extra_params)
        writer.name("ilt")
        iltAdapter.toJson(writer, value_._ilt)
        writer.name("options")
        unitOptionsAdapter.toJson(writer, value_._options)
        writer.name("questions_plaintext")
        questionsPlaintextAdapter.toJson(writer, value_._questions_plaintext)
        writer.name("attempts_so_far")
        integerAdapter.toJson(writer, value_.attempts_so_far)
        writer.name("completion")
        completionAdapter.toJson(writer, value_.completion)
        writer.name("completion_date")
        stringAdapter.toJson(writer, value_.completion_date)
        writer.name("completion_score")
        floatAdapter.toJson(writer, value_.completion_score)
        writer.name("completion_status")
        completionStatusAdapter.toJson(writer, value_.completion_status)
        writer.name("completion_threshold")
        integerAdapter.toJson(writer, value_.completion_threshold)
        writer.name("completion_timestamp")
        integerAdapter.toJson(writer, value_.completion_timestamp)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.name("divider")
        booleanAdapter.toJson(writer, value_.divider)
        writer.name("divider_id")
        integerAdapter.toJson(writer, value_.divider_id)
        writer.name("file")
        stringAdapter.toJson(writer, value_.file)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("marketplace_course")
        booleanAdapter.toJson(writer, value_.marketplace_course)
        writer.name("maxtimeallowed")
        integerAdapter.toJson(writer, value_.maxtimeallowed)
        writer.name("mobile_compatible")
        booleanAdapter.toJson(writer, value_.mobile_compatible)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("offline_compatible")
        booleanAdapter.toJson(writer, value_.offline_compatible)
        writer.name("questions")
        stringAdapter.toJson(writer, value_.questions)
        writer.name("sample")
        booleanAdapter.toJson(writer, value_.sample)
        writer.name("sequental")
        booleanAdapter.toJson(writer, value_.sequental)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("temporary")
        integerAdapter.toJson(writer, value_.temporary)
        writer.name("timelimitaction")
        stringAdapter.toJson(writer, value_.timelimitaction)
        // typeInternal goes back out under "type", the same key fromJson reads it from, so the
        // property survives a round trip.
        writer.name("type")
        typeAdapter.toJson(writer, value_.typeInternal)
        writer.name("unit_content_id")
        integerAdapter.toJson(writer, value_.unit_content_id)
        writer.endObject()
    }

    /**
     * Label shown when this adapter is printed, for example in logs or error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(CourseUnitJson)"
    }
}
