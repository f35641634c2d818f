/*
 * Gathers unrelated helpers in a companion object, plus one class whose instance methods answer
 * several callback interfaces. The static side converts between Kotlin and Java class objects and
 * maps course and unit-option models into entity and JSON objects. It also keeps lock-free request
 * counters on AtomicLong, escapes and formats strings, and wraps Android context lookup and
 * tracing. The instance side computes card shadow padding from the RoundedCardDrawable behind a
 * CardDelegate, sends attribute and survey callbacks to Instabug caches, and passes
 * screen-recording calls to the shared recorder helper. All three counter helpers leave a value of
 * Long.MAX_VALUE unchanged, and each beginSection call needs a matching endSection on the same
 * thread.
 */
package app.mapping2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.Uri
import android.os.Trace
import android.util.Pair
import androidx.fragment.app.EntityMappers
import androidx.lifecycle.ConditionMappers
import app.domain.message.Choice
import app.entity.CourseUnitEntity
import app.entity.UnitProgress
import app.model3.Download
import app.model3.DownloadState
import app.model3.Settings22
import app.progress.Course
import attributes.AttributeAction
import backgrounds.BackgroundSpec
import bytes.ByteSequence
import capabilities.CapabilityKey
import cardsupport.CardBackgroundSupport
import cardsupport.CardDelegate
import cardsupport.RoundedCardDrawable
import cardsupport.ShadowMath
import classifierchecks.ClassifierChecks
import com.instabug.library.core.InstabugCore
import com.instabug.library.internal.storage.cache.db.InstabugDBInsertionListener
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper
import com.instabug.library.internal.video.ScreenRecordingContract
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.StringUtility
import com.instabug.survey.cache.SurveysCacheManager
import com.instabug.survey.common.userInteractions.UserInteractionCacheManager
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitOptionsJson
import defaults.DefaultObject
import descriptorext.DescriptorExtensions
import descriptorimpl.ClassBase
import descriptorimpl.ValueParameterImpl
import descriptors.Callable
import descriptors.File2
import descriptors.Group
import descriptors.ModalityKind
import descriptors.ValueParameter
import errors.ErrorHooks
import factories.ObjectFactory
import functions.Function
import graphs.GraphSearch
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import java.util.logging.Logger
import javascopes.StaticClassScope
import jvmreflect.ClassContainer
import jvmreflect.KClassLookup
import kotlin.reflect.KClass
import app.util.MiscUtils
import parameters.ParameterData
import platform.BuildVersion
import reporting.Counts
import rules.ConditionEntity
import rules.RulesEntity
import rules.TargetEntity
import typehelpers.TypeHelpers
import app.types.KotlinType

/**
 * One object can serve as graph neighbour source, attribute action, report hook, database
 * insertion listener, card background support, screen-recording contract and object factory, so a
 * single instance such as defaultInstance can be passed to any of those APIs.
 */
class ActivityUtils : GraphSearch.Neighbors, AttributeAction, Counts, InstabugDBInsertionListener, CardBackgroundSupport,
    ScreenRecordingContract, ObjectFactory {
    /**
     * Static state and helpers; the four instance slots below are independent, so getInstance
     * fills only cachedInstance and leaves sharedInstance, defaultInstance and nullInstance
     * untouched.
     */
    companion object {
        @JvmField
        var sharedInstance: ActivityUtils? = null

        /**
         * Volatile so a write from one thread is seen by readers on other threads without extra
         * locking.
         */
        @Volatile
        @JvmField
        var primaryResolver: Function? = null

        @Volatile
        @JvmField
        var secondaryResolver: Function? = null

        @JvmField
        var cachedInstance: ActivityUtils? = null

        @JvmField
        val defaultInstance = ActivityUtils()

        @JvmField
        val nullInstance = ActivityUtils()

        /**
         * Capability key built from a fixed name string; lookups that use an equal key are
         * expected to find the same capability.
         */
        @JvmField
        val typeRefinerTag = CapabilityKey("KotlinTypeRefiner")

        /** Returns the Java primitive wrapper class instance corresponding to the given Java primitive type. */
        @JvmStatic
        val <T : Any> KClass<T>.javaObjectType: Class<T>
            /**
             * Looks up the Java class behind the KClass and swaps a primitive class for its
             * wrapper by comparing its name, so a KClass wrapping int yields java.lang.Integer
             * while a non-primitive class such as String comes back as is.
             */
            @Suppress("UNCHECKED_CAST")
            get() {
                val jClass = (this as ClassContainer).containedClass()
                if (!jClass.isPrimitive) return jClass as Class<T>
                return when (jClass.name) {
                    "double" -> java.lang.Double::class.java
                    "int" -> java.lang.Integer::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "long" -> java.lang.Long::class.java
                    "void" -> java.lang.Void::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "short" -> java.lang.Short::class.java
                    else -> jClass
                } as Class<T>
            }

        /** Returns the Java primitive type for the given Java primitive wrapper class instance. */
        @JvmStatic
        val <T : Any> KClass<T>.javaPrimitiveType: Class<T>?
            @Suppress("UNCHECKED_CAST")
            get() {
                // The reverse of javaObjectType: a primitive class is returned as is, a wrapper is
                // mapped by its fully qualified name to the matching TYPE constant, and any other
                // class gives null.
                val jClass = (this as ClassContainer).containedClass()
                if (jClass.isPrimitive) return jClass as Class<T>
                return when (jClass.name) {
                    "java.lang.Integer" -> java.lang.Integer.TYPE
                    "java.lang.Float" -> java.lang.Float.TYPE
                    "java.lang.Short" -> java.lang.Short.TYPE
                    "java.lang.Character" -> java.lang.Character.TYPE
                    "java.lang.Boolean" -> java.lang.Boolean.TYPE
                    "java.lang.Byte" -> java.lang.Byte.TYPE
                    "java.lang.Long" -> java.lang.Long.TYPE
                    "java.lang.Void" -> java.lang.Void.TYPE
                    "java.lang.Double" -> java.lang.Double.TYPE
                    else -> null
                } as Class<T>?
            }

        /** Returns the Kotlin class instance corresponding to the given Java class. */
        @JvmStatic
        val <T : Any> Class<T>.kotlin: KClass<T>
            /**
             * Delegates to KClassLookup and only narrows the generic type; the unchecked cast does
             * not check anything at runtime.
             */
            @Suppress("UNCHECKED_CAST")
            get() = KClassLookup.classOf(this) as KClass<T>

        /**
         * Walks up the class hierarchy to the nearest ancestor class whose static scope is a
         * StaticClassScope, or returns null when the chain ends.
         */
        @JvmStatic
        fun findOuterPart(containingClass: Group): StaticClassScope? {
            var superClass: Group? = null
            // Supertypes are scanned in order, the Any type is skipped, and the first class-like
            // classifier wins; later supertypes such as interfaces are not examined once a class
            // is found.
            for (supertype in containingClass.defaultType().typeConstructor().supertypes()) {
                if (TypeHelpers.isAnyType(supertype)) continue
                val classifier = supertype.typeConstructor().declarationDescriptor()
                if (ClassifierChecks.isClassLike(classifier)) {
                    superClass = classifier as Group
                    break
                }
            }
            if (superClass == null) return null
            val scope = superClass.staticScope()
            // When the superclass scope is of another kind, the search repeats from that
            // superclass, so recursion depth equals the number of class ancestors walked.
            return scope as? StaticClassScope ?: findOuterPart(superClass)
        }

        /**
         * Converts DP values to pixels
         *
         * @param dp the dp value to be converted
         * @return the converted value in pixels
         */
        @JvmStatic
        fun dpToPixels(dp: Float): Int = MiscUtils.roundFloatToInt(dp * Resources.getSystem().displayMetrics.density)

        /**
         * Only the completed state counts; any other state, including those still in progress,
         * gives false.
         */
        @JvmStatic
        fun isCompleted(download: Download): Boolean = download.state == DownloadState.completed

        /** Checks if this is a final class. */
        @JvmStatic
        val Group.isFinalClass: Boolean get() = modality() == ModalityKind.FINAL && kindIndex() != 3

        /**
         * Replaces each "%s" in the template with the next argument; arguments left over are
         * appended in square brackets. Arguments whose toString() throws are shown by class and identity hash.
         */
        @JvmStatic
        fun lenientFormat(template: String?, vararg args: Any?): String {
            // A null template becomes the text "null" rather than throwing.
            val templateText = template.toString()
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // Each argument is turned into a string once, in place, before formatting, so a
            // toString() that throws is caught here and replaced by a marker string.
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // Uses class name plus identity hash in hex because the object's own
                        // toString() just failed.
                        val objectToString = arg.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // Presizes the builder with 16 extra characters per argument to cut down on regrowth.
            val builder = StringBuilder(templateText.length + 16 * values.size)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                // Each pass finds the next "%s" after the last one consumed; for template "a %s b"
                // and args (1, 2) this appends "a 1", stops when no more "%s" is found, and the
                // tail " b" is added next.
                val placeholderStart = templateText.indexOf("%s", templateStart)
                if (placeholderStart == -1) break
                builder.append(templateText, templateStart, placeholderStart)
                builder.append(values[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(templateText, templateStart, templateText.length)
            // Arguments not consumed by placeholders are listed in brackets, so the example above
            // ends as "a 1 b [2]"; with no arguments the template comes back unchanged.
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i++])
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Atomically subtracts n from the outstanding request count and returns the new value;
         * retries until no other thread changed the count between read and write.
         */
        @JvmStatic
        fun produced(requested: AtomicLong, n: Long): Long {
            var current: Long
            var update: Long
            do {
                current = requested.get()
                // Long.MAX_VALUE marks an unbounded count, so it is returned without subtracting.
                if (current == Long.MAX_VALUE) return Long.MAX_VALUE
                update = current - n
                // Going below zero is reported through ErrorHooks instead of thrown, and the count
                // is clamped; with 2 requested and n = 3 the report carries -1 and 0 is stored.
                if (update < 0L) {
                    ErrorHooks.report(IllegalStateException("More produced than requested: $update"))
                    update = 0L
                }
            } while (!requested.compareAndSet(current, update))
            return update
        }

        /**
         * Copies course fields into a new CourseUnitEntity. Each field is copied only when
         * queryFields is null or does not contain its key, so the list acts as an exclusion list:
         * with ["name"] every field except name is copied, and with null all are.
         */
        @JvmStatic
        fun mapCourseFields(course: Course, queryFields: List<String>?) = CourseUnitEntity().apply {
            if (queryFields == null || !queryFields.contains("id")) this.unitId = course.id
            if (queryFields == null || !queryFields.contains("name")) this.name = course.name
            if (queryFields == null || !queryFields.contains("code")) this.type = course.type
            if (queryFields == null || !queryFields.contains("category_id")) this.duration = course.duration
            if (queryFields == null || !queryFields.contains("category_name")) this.title = course.title
            if (queryFields == null || !queryFields.contains("price")) this.progress = course.progress
            if (queryFields == null || !queryFields.contains("status")) this.code = course.code
            if (queryFields == null || !queryFields.contains("time_limit")) this.minScore = course.minScore
            if (queryFields == null || !queryFields.contains("time_limit_retain_access")) this.visible = course.visible
            if (queryFields == null || !queryFields.contains("description")) this.description = course.description
            if (queryFields == null || !queryFields.contains("description_stripped")) this.url = course.url
            if (queryFields == null || !queryFields.contains("level")) this.limit = course.limit
            if (queryFields == null || !queryFields.contains("shared")) this.isRequired = course.isRequired
            if (queryFields == null || !queryFields.contains("avatar")) this.key = course.key
            if (queryFields == null || !queryFields.contains("big_avatar")) this.slug = course.slug
            if (queryFields == null || !queryFields.contains("bigger_avatar")) this.color = course.color
            if (queryFields == null || !queryFields.contains("certification")) this.image = course.image
            if (queryFields == null || !queryFields.contains("enrolled_on")) this.footer = course.footer
            if (queryFields == null || !queryFields.contains("enrolled_on_timestamp")) this.order = course.order
            if (queryFields == null || !queryFields.contains("expiration_date")) this.hint = course.hint
            if (queryFields == null || !queryFields.contains("course_progress_id")) this.position = course.position
            if (queryFields == null || !queryFields.contains("completion_status")) this.rawContentEnum = course.status
            if (queryFields == null || !queryFields.contains("completion_percentage")) this.level = course.level
            if (queryFields == null || !queryFields.contains("unavailable")) this.isCompleted = course.isCompleted
            if (queryFields == null || !queryFields.contains("score")) this.label = course.label
            if (queryFields == null || !queryFields.contains("total_time")) this.count = course.count
            if (queryFields == null || !queryFields.contains("has_course")) this.isLocked = course.isLocked
            if (queryFields == null || !queryFields.contains("user_to_course_status")) this.icon = course.icon
            if (queryFields == null || !queryFields.contains("licenses")) this.subtitle = course.subtitle
            if (queryFields == null || !queryFields.contains("units")) {
                // Child courses are mapped one by one through EntityMappers; a null children list
                // leaves childUnitsList null rather than empty.
                this.childUnitsList = course.children?.map { EntityMappers.toUnitEntity(it, null, 1) }?.toMutableList()
            }
            if (queryFields == null || !queryFields.contains("rules")) {
                val rules = course.content
                val rulesEntity: RulesEntity?
                if (rules == null) {
                    rulesEntity = null
                } else {
                    rulesEntity = RulesEntity()
                    rulesEntity.primaryMode = rules.primaryMode
                    val primaryConditions =
                        rules.primaryConditions?.map { ConditionMappers.toConditionEntity(it, null, 1) }?.toMutableList()
                    rulesEntity.primaryConditions.clear()
                    if (primaryConditions != null) {
                        // The mappers return a broader type, so each element is cast to
                        // ConditionEntity; an element of another type would throw
                        // ClassCastException here.
                        rulesEntity.primaryConditions.addAll(primaryConditions.map { it as ConditionEntity })
                    }
                    val secondaryConditions =
                        rules.secondaryConditions?.map { ConditionMappers.toConditionEntity(it, null, 1) }?.toMutableList()
                    rulesEntity.secondaryConditions.clear()
                    if (secondaryConditions != null) {
                        rulesEntity.secondaryConditions.addAll(secondaryConditions.map { it as ConditionEntity })
                    }
                    rulesEntity.secondaryMode = rules.secondaryMode
                    // The two values are stored as strings using toString(), so whatever type the
                    // source holds ends up in text form.
                    rulesEntity.primaryValue = rules.primaryValue.toString()
                    val primaryTargets =
                        rules.primaryTargets?.map { EntityMappers.toTargetEntity(it, null, 1) }?.toMutableList()
                    rulesEntity.primaryTargets.clear()
                    if (primaryTargets != null) {
                        rulesEntity.primaryTargets.addAll(primaryTargets.map { it as TargetEntity })
                    }
                    rulesEntity.secondaryValue = rules.secondaryValue.toString()
                    val secondaryTargets =
                        rules.secondaryTargets?.map { EntityMappers.toTargetEntity(it, null, 1) }?.toMutableList()
                    rulesEntity.secondaryTargets.clear()
                    if (secondaryTargets != null) {
                        rulesEntity.secondaryTargets.addAll(secondaryTargets.map { it as TargetEntity })
                    }
                }
                this.owner = rulesEntity as? RulesEntity
            }
            if (queryFields == null || !queryFields.contains("last_update_on")) this.weight = course.weight
            if (queryFields == null || !queryFields.contains("last_progress_on")) this.rank = course.rank
            if (queryFields == null || !queryFields.contains("files_count")) this.maxScore = course.maxScore
            if (queryFields == null || !queryFields.contains("last_unit_viewed")) this.index = course.index
            if (queryFields == null || !queryFields.contains("availability")) {
                // Availability is rebuilt as a fresh UnitProgress with the three range fields; a
                // null range gives a null progress2.
                val range = course.range
                val availability: UnitProgress?
                if (range == null) {
                    availability = null
                } else {
                    availability = UnitProgress()
                    availability.rangeStart = range.rangeStart
                    availability.rangeEnd = range.rangeEnd
                    availability.rangeStatus = range.rangeStatus
                }
                this.progress2 = availability as? UnitProgress
            }
        }

        /**
         * Copies the five identity fields of the sender; queryFields and flags do not affect the
         * result.
         */
        @JvmStatic
        fun toMessageSenderJson(sender: Choice, queryFields: List<*>?, flags: Int): MessageSenderJson {
            val json = MessageSenderJson()
            json.id = sender.id
            json.name = sender.name
            json.surname = sender.surname
            json.login = sender.login
            json.avatar = sender.avatar
            return json
        }

        @JvmStatic
        fun toUnitOptionsJson(unit: Settings22, queryFields: List<*>?, flags: Int): UnitOptionsJson {
            // Copies the numbered options one to one into a new JSON object, then rebuilds the
            // captions below.
            val json = UnitOptionsJson()
            json.option1 = unit.option1
            json.option2 = unit.option2
            json.option3 = unit.option3
            json.option4 = unit.option4
            json.option5 = unit.option5
            json.option6 = unit.option6
            json.option7 = unit.option7
            json.option8 = unit.option8
            json.option9 = unit.option9
            json.option10 = unit.option10
            json.option11 = unit.option11
            json.option12 = unit.option12
            json.option13 = unit.option13
            json.option14 = unit.option14
            json.option15 = unit.option15
            json.option16 = unit.option16
            json.option17 = unit.option17
            json.option18 = unit.option18
            json.option19 = unit.option19
            json.option20 = unit.option20
            json.option21 = unit.option21
            json.option22 = unit.option22
            json.option23 = unit.option23
            json.option24 = unit.option24
            json.option25 = unit.option25
            json.option26 = unit.option26
            json.option27 = unit.option27
            json.option28 = unit.option28
            json.option29 = unit.option29
            json.option30 = unit.option30
            json.option31 = unit.option31
            json.option32 = unit.option32
            json.option33 = unit.option33
            json.option34 = unit.option34
            json.option35 = unit.option35
            json.option36 = unit.option36
            json.option37 = unit.option37
            json.option38 = unit.option38
            json.option39 = unit.option39
            val captions = unit.captions
            val captionsJson: CaptionsJson?
            if (captions == null) {
                captionsJson = null
            } else {
                captionsJson = CaptionsJson()
                captionsJson.defaultCaption = captions.defaultCaption
                val entries = captions.entries?.map { entry ->
                    val entryJson = CaptionsEntryJson()
                    entryJson.id = entry.id
                    entryJson.url = entry.url
                    entryJson.language = entry.language
                    entryJson.label = entry.label
                    entryJson
                }?.toMutableList()
                captionsJson.setEntryList(entries)
            }
            json.option40 = json.option40
            json.captions = captionsJson as? CaptionsJson
            return json
        }

        /** Turns markdown links into HTML anchors tinted with the primary color, then replaces [target] with [replacement]. */
        @JvmStatic
        fun linkifyMarkdown(text: String, target: String, replacement: String): String =
            text.replace(
                Regex("\\[([^\\]]+)\\]\\(([^\\]]+)\\)"),
                String.format(
                    "<font color=\"#%06X\"><a href=\"$2\">$1</a></font>",
                    InstabugCore.getPrimaryColor() and 0xffffff
                )
            ).replace(target, replacement)

        @JvmStatic
        fun unhandledTypeMessage(type: Any): String =
            "ClassicTypeCheckerContext couldn't handle " + type::class + ' ' + type

        /**
         * Atomically adds n with saturation and returns the value from before the add; with 5
         * stored and n = 3 it stores 8 and returns 5.
         */
        @JvmStatic
        fun add(requested: AtomicLong, n: Long): Long {
            var current: Long
            do {
                current = requested.get()
                // An unbounded count stays unbounded and is returned untouched.
                if (current == Long.MAX_VALUE) return Long.MAX_VALUE
            } while (!requested.compareAndSet(current, saturatedAdd(current, n)))
            return current
        }

        /**
         * Same as add, but Long.MIN_VALUE is also left alone and returned, so a count set to that
         * value cannot be raised again.
         */
        @JvmStatic
        fun addUnlessCancelled(requested: AtomicLong, n: Long): Long {
            var current: Long
            do {
                current = requested.get()
                if (current == Long.MIN_VALUE) return Long.MIN_VALUE
                if (current == Long.MAX_VALUE) return Long.MAX_VALUE
            } while (!requested.compareAndSet(current, saturatedAdd(current, n)))
            return current
        }

        /**
         * Unwraps ContextWrapper layers until an Activity is found; returns null when a context is
         * neither an Activity nor a wrapper, or when a wrapper's base context is null.
         */
        @JvmStatic
        fun findActivity(context: Context): Activity? {
            var result = context
            do {
                if (result is Activity) return result
                result = (result as? ContextWrapper)?.baseContext ?: return null
            } while (true)
        }

        /**
         * Creates the instance on first call and returns the same one afterwards; it is separate
         * from the eager defaultInstance and nullInstance.
         */
        @JvmStatic
        fun getInstance(): ActivityUtils? {
            if (cachedInstance == null) {
                cachedInstance = ActivityUtils()
            }
            return cachedInstance
        }

        /**
         * android.os.Trace exists only from API 18, so on older versions tracing is skipped;
         * endSection uses the same check so calls stay paired.
         */
        @JvmStatic
        fun beginSection(sectionName: String) {
            if (BuildVersion.sdkInt >= 18) {
                Trace.beginSection(sectionName)
            }
        }

        @JvmStatic
        fun String.trimmedText(): String = trim()

        /**
         * toIndex is an exclusive end, so toIndex equal to size passes and only a larger value
         * throws.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * Builds a new parameter for each pair of new parameter data and old parameter, keeping
         * the old index, annotations, name, crossinline, noinline flags and source, while type and
         * default-value flag come from the new data.
         */
        @JvmStatic
        fun copyValueParameters(
            newValueParametersTypes: Collection<ParameterData>,
            oldValueParameters: Collection<ValueParameter>,
            newOwner: Callable
        ): List<ValueParameterImpl> {
            newValueParametersTypes.size
            oldValueParameters.size
            // zip pairs items by position and stops at the shorter collection, so 3 new types and
            // 2 old parameters give 2 results.
            return newValueParametersTypes.zip(oldValueParameters).map { (data, oldParameter) ->
                ValueParameterImpl(
                    newOwner,
                    null,
                    oldParameter.index(),
                    oldParameter.annotations,
                    oldParameter.name,
                    data.type,
                    data.hasDefaultValue,
                    oldParameter.isCrossinline(),
                    oldParameter.isNoinline(),
                    if (oldParameter.varargElementType() != null) {
                        // A vararg parameter keeps being a vararg, with its element type derived
                        // from the new array type through the owner module's built-ins; other
                        // parameters get null.
                        DescriptorExtensions.moduleOf(newOwner).builtIns().arrayElementType(data.type)
                    } else {
                        null
                    },
                    oldParameter.source()
                )
            }
        }

        /**
         * Same mapping and exclusion rules as mapCourseFields.
         */
        @JvmStatic
        fun toCourseJson(course: Course, queryFields: List<String>?) = mapCourseFields(course, queryFields)

        @JvmStatic
        fun endSection() {
            if (BuildVersion.sdkInt >= 18) {
                Trace.endSection()
            }
        }

        /** Escapes the bytes for a quoted literal; non-printable bytes become three-digit octal escapes. */
        @JvmStatic
        fun escapeBytes(bytes: ByteSequence): String {
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.byteAt(i)
                when (b.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> if (b >= 32 && b <= 126) {
                        builder.append(b.toInt().toChar())
                    } else {
                        // Prints the low eight bits as three octal digits; byte 1 becomes \001 and
                        // byte -1 becomes \377, because the masks drop the sign bits that toInt()
                        // spreads into the upper bits.
                        builder.append('\\')
                        builder.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                        builder.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                        builder.append(((b.toInt() and 7) + 48).toChar())
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        val <T : Annotation> T.annotationClass: KClass<out T>
            @Suppress("UNCHECKED_CAST")
            get() = (this as java.lang.annotation.Annotation).annotationType().kotlin as KClass<out T>

        /**
         * Whole seconds since the epoch, truncated by integer division and then narrowed to Int.
         */
        @JvmStatic
        fun currentTimeSeconds(): Int = (System.currentTimeMillis() / 1000).toInt()

        /**
         * Whole seconds since the epoch as a Long, without the narrowing done by
         * currentTimeSeconds.
         */
        @JvmStatic
        fun currentTimestamp(): Long = System.currentTimeMillis() / 1000

        @JvmStatic
        fun trim(text: String): String = text.trim()

        /**
         * Null input gives null instead of throwing.
         */
        @JvmStatic
        fun cleanText(text: String?): String? = text?.trim()

        /** Returns the java.lang.Class instance of this Kotlin class. */
        @JvmStatic
        val <T : Any> KClass<T>.java: Class<T>
            @Suppress("UNCHECKED_CAST")
            get() = (this as ClassContainer).containedClass() as Class<T>

        /**
         * Builds and throws the not-null argument error for a type-checker callback; the index
         * selects both the parameter name and the method, so 3 gives parameter a of
         * assertEqualTypeConstructors and 4 gives b of the same method.
         */
        @JvmStatic
        fun throwNullArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            args[0] = when (index) {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            args[2] = when (index) {
                3, 4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }
            // Always ends in IllegalArgumentException; the method never returns normally.
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }

        /**
         * A negative sum is taken as overflow and replaced by Long.MAX_VALUE; Long.MAX_VALUE - 1
         * plus 5 wraps negative and so gives Long.MAX_VALUE.
         */
        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            val naiveSum = a + b
            return if (naiveSum < 0L) Long.MAX_VALUE else naiveSum
        }

        /**
         * Checks the lower bound first, so with min greater than max any x below min gives min.
         */
        @JvmStatic
        fun clampInt(x: Int, min: Int, max: Int): Int = when {
            x < min -> min
            x > max -> max
            else -> x
        }
    }

    /**
     * Reads from the drawable behind the card, so the card background must already be a
     * RoundedCardDrawable.
     */
    fun getMaxShadowSize(view: CardDelegate): Float = getCardState(view).maxShadowSize

    fun getRadius(view: CardDelegate): Float = getCardState(view).radius

    /**
     * Syncs shadow size and both padding flags into the drawable, then sets the card's shadow
     * padding from them.
     */
    fun applyRadius(view: CardDelegate, shadowSize: Float) {
        val cardState = getCardState(view)
        val useCompatPadding = view.getUseCompatPadding()
        val preventCornerOverlap = view.getPreventCornerOverlap()
        // Bounds are recomputed and the drawable redrawn only when one of the three values
        // changed, which avoids needless invalidation on repeated calls.
        if (shadowSize != cardState.maxShadowSize || cardState.useCompatPadding != useCompatPadding || cardState.preventCornerOverlap != preventCornerOverlap) {
            cardState.maxShadowSize = shadowSize
            cardState.useCompatPadding = useCompatPadding
            cardState.preventCornerOverlap = preventCornerOverlap
            cardState.updateBounds(null)
            cardState.invalidateSelf()
        }
        // Without compat padding the shadow takes no padding space.
        if (!view.getUseCompatPadding()) {
            view.setShadowPadding(0, 0, 0, 0)
        } else {
            val maxShadowSize: Float = getCardState(view).maxShadowSize
            val radius: Float = getCardState(view).radius
            // ShadowMath gives fractional padding, which is rounded up so the shadow is never
            // clipped; 3.2 becomes 4.
            val hPadding: Int = Math.ceil(ShadowMath.horizontalPadding(maxShadowSize, radius, view.getPreventCornerOverlap()).toDouble()).toInt()
            val vPadding: Int = Math.ceil(ShadowMath.verticalPadding(maxShadowSize, radius, view.getPreventCornerOverlap()).toDouble()).toInt()
            view.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
        }
    }

    override fun create(): Any? = DefaultObject()

    /**
     * Expects an android.util.Pair of attribute key and value; a null pair is ignored, and a
     * non-String value would throw ClassCastException.
     */
    override fun apply(args: Any?) {
        val pair = args as Pair<*, *>?
        if (pair != null) {
            val second = pair.second
            // A null value is logged and skipped so no attribute is stored for that key.
            if (second == null) {
                InstabugSDKLogger.e(
                    "AttributeFiltersFunctions",
                    "Passed null value to UserAttribute key: " + (pair.first as String?) + ".Ignoring this attribute."
                )
            } else {
                // The value is trimmed before it is stored under the key in the user attribute
                // cache.
                val value = StringUtility.trimString(second as String)
                UserAttributeCacheManager.insert(pair.first as String?, value)
            }
        }
    }

    /**
     * Graph neighbours are the descriptors overridden by the node's original, so a search walks up
     * override chains; a node that is not a File2 throws ClassCastException.
     */
    override fun neighbors(node: Any?): Iterable<Any?> = (node as File2).original().overridden()

    override fun reportCannotInferVisibility(descriptor: File2) {
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    /**
     * Passes through to the shared recorder helper instance, as do delete, the file URI and
     * isEnabled below.
     */
    override fun clear() {
        InternalAutoScreenRecorderHelper.getInstance().clear()
    }

    override fun reportIncompleteHierarchy(descriptor: Group, unresolvedSuperClasses: List<*>) {
        throw IllegalStateException(
            "Incomplete hierarchy for class " + (descriptor as ClassBase).name + ", unresolved classes " + unresolvedSuperClasses
        )
    }

    override fun delete() {
        InternalAutoScreenRecorderHelper.getInstance().delete()
    }

    override fun getAutoScreenRecordingFileUri(): Uri? {
        return InternalAutoScreenRecorderHelper.getInstance().autoScreenRecordingFileUri
    }

    override fun isEnabled(): Boolean {
        return InternalAutoScreenRecorderHelper.getInstance().isEnabled
    }

    /**
     * Null checks report a missing a or b as the arguments of assertEqualTypeConstructors; with
     * both present the result is plain equals().
     */
    fun typesEqual(a: KotlinType?, b: KotlinType?): Boolean {
        if (a == null) {
            throwNullArgument(3)
            throw NullPointerException()
        }
        if (b == null) {
            throwNullArgument(4)
            throw NullPointerException()
        }
        return a == b
    }

    /**
     * The inserted object is taken as a session id; nothing happens when there are no cached
     * surveys.
     */
    override fun onDataInserted(o: Any?) {
        val sessionGuid = o as String?
        val surveysList = SurveysCacheManager.getSurveys()
        if (surveysList != null && !surveysList.isEmpty()) {
            // Interactions are stored for the session before the surveys' user interaction is
            // reset, so what is saved reflects the state before the reset.
            UserInteractionCacheManager.insertUserInteractions(surveysList, sessionGuid)
            SurveysCacheManager.resetSurveyUserInteraction(surveysList)
        }
    }

    /**
     * Throws ClassCastException when the card background is of another drawable type; every card
     * method above depends on this cast.
     */
    fun getCardState(view: CardDelegate): RoundedCardDrawable {
        return view.getCardBackground() as RoundedCardDrawable
    }

    /**
     * Always throws NullPointerException, whatever the arguments.
     */
    fun configureBackground(resources: BackgroundSpec, elevation: Float, radius: Float, padding: Float) {
        throw NullPointerException()
    }
}
