/*
 * Turns an app.progress.Course into the display fields that the course list shows, sorts and
 * compares. Every value is computed once in init: null fields get defaults, the name and
 * description are parsed as HTML, and a status rank plus start and end distances are derived.
 * getStartsInText later turns the start distance into a string resource with an optional argument,
 * which the caller resolves against a Context. Two Koin-injected helpers are used lazily: the
 * DownloadItem during init and the DurationFormatter only for the date fallback.
 */
package courses

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import androidx.appcompat.widget.UiModeUtils
import app.extensions.now
import app.model3.Assessment
import app.model3.ContentType
import app.progress.CompletionStatus
import app.progress.ProgressRange
import app.progress.getLowerBound
import app.progress.getUpperBound
import app.progress.isAvailable
import app.progress.isExpired
import app.progress.isStarted
import com.ixnolor.android.application.R
import content.types.getType
import download.DownloadItem
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import mediaui.DurationFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Course(course: app.progress.Course, htmlDescription: Boolean) : KoinComponent {
    /**
     * A string resource id paired with at most one format argument, which must be null, a String
     * or an Int; any other type makes init throw IllegalArgumentException.
     */
    data class StringResourceWithArgument(val stringResId: Int, val argument: Any? = null) {

        init {
            if (!(argument === null || argument is String || argument is Int)) {
                throw IllegalArgumentException("String resource argument must be String or Int!")
            }
        }

        /**
         * With a non-null argument the formatted getString overload is used, otherwise the plain
         * one.
         */
        fun resolve(context: Context): String {
            val string: String? =
                if (argument == null) null else context.getString(stringResId, argument)
            return string ?: context.getString(stringResId)
        }
    }

    /**
     * Resolved lazily from Koin; only getStartsInText's final fallback reads it.
     */
    val dateFormatterLazy: Lazy<DurationFormatter> = inject()
    val statusLazy: Lazy<DownloadItem> = inject()
    var isUnavailable: Boolean
    var courseId: Int
    var name: String
    var nameHtml: Spanned
    var score: Int
    var category: String
    var imageUrl: String
    var courseCode: String
    var courseType: String
    var lessonCount: Int
    var topicCount: Int
    var status: CompletionStatus
    var statusIndex: Int
    var description: String
    var plainDescription: String
    var descriptionSpanned: Spanned
    var maxGrade: Int?
    var firstUnitId: Int?
    var hasTestOrAssignment: Boolean
    var enrollment: Assessment?
    var progress: ProgressRange?
    var isAvailable: Boolean
    var isExpired: Boolean
    var hasCertificate: Boolean
    var isCancelled: Boolean
    val startTimestamp: Long
    val endTimestamp: Long
    val timeUntilStart: Long?
    val timeUntilEnd: Long?
    var hasDeadlineOverride = false
    init {
        // A null isCompleted is treated as false.
        isUnavailable = course.isCompleted ?: false
        this.courseId = course.id
        this.name = course.name ?: ""
        val processedName = name
        // API 24 and newer use the compact HTML mode, and older versions the two-argument
        // overload.
        nameHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(processedName, Html.FROM_HTML_MODE_COMPACT, null, null)
        else
            Html.fromHtml(processedName, null, null)
        this.score = course.duration ?: 0
        this.category = course.title ?: "Generic"
        this.imageUrl = course.key ?: ""
        this.courseCode = course.type ?: ""
        this.courseType = course.icon ?: ""
        this.lessonCount = course.level ?: 0
        this.topicCount = course.rank ?: 0
        course.order?.toInt()
        this.status = course.status ?: CompletionStatus.unknown

        // Rank used when sorting by status: expired and cancelled come before the completion status
        val courseState = course.code ?: ""
        // Worked ranks: code "expired" gives 4 and "cancelled" gives 5 whatever the status;
        // otherwise incomplete 0, not_attempted 1, completed 2, failed 3, unknown or null 6.
        statusIndex = if (courseState == "expired") {
            4
        } else if (courseState == "cancelled") {
            5
        } else {
            when (course.status ?: CompletionStatus.unknown) {
                CompletionStatus.unknown -> 6
                CompletionStatus.incomplete -> 0
                CompletionStatus.not_attempted -> 1
                CompletionStatus.completed -> 2
                CompletionStatus.failed -> 3
            }
        }
        this.description = course.description ?: ""
        // Depends on the injected DownloadItem: when it is enabled the full description is used,
        // otherwise the trimmed url, or an empty string if url is null.
        this.plainDescription = if (statusLazy.value.isEnabled())
            description
        else
            course.url?.trim() ?: ""
        // HTML is parsed only when the constructor flag asks for it; otherwise the raw text is
        // wrapped as an unstyled span.
        this.descriptionSpanned = if (htmlDescription) {
            val htmlFormatString = description
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(htmlFormatString, Html.FROM_HTML_MODE_COMPACT, null, null)
            else
                Html.fromHtml(htmlFormatString, null, null)
        } else
            SpannedString.valueOf(description)
        course.maxScore?.toInt()
        this.maxGrade = course.index
        // First child unit that is not locked
        this.firstUnitId = course.children?.find { it.getLocked() != true }?.getId()
        // A null children list gives false; one child whose getType is test or assignment is
        // enough for true.
        this.hasTestOrAssignment = course.children?.any {
            getType(it) == ContentType.test ||
                    getType(it) == ContentType.assignment
        } ?: false
        this.enrollment = course.content
        this.progress = course.range
        this.isAvailable = course.isAvailable()
        this.isExpired = course.isExpired
        // Set only from whether range.minValue is present, not from its value.
        this.hasCertificate = course.range?.minValue != null
        this.isCancelled = course.isStarted
        this.startTimestamp = course.getLowerBound()
        this.endTimestamp = course.getUpperBound()
        // Present only when progress.maxValue is non-null. abs makes past and future starts both
        // positive, so now 1000 and start 400 give 600, the same as start 1600.
        this.timeUntilStart = if (progress?.maxValue != null) {
            abs(now() - startTimestamp)
        } else {
            null
        }
        // Presence depends on progress.minValue, and the value is the absolute distance from now
        // to endTimestamp.
        this.timeUntilEnd = if (progress?.minValue != null) {
            abs(now() - endTimestamp)
        } else {
            null
        }
    }

    /**
     * Returns null when timeUntilStart is null. The branches are tested top to bottom, so each one
     * applies only when the ones above failed. For example, hoursUntil of 5 gives course_starts_h
     * with 5 in short form and course_starts_hours with 5 in long form.
     */
    fun getStartsInText(useShortForm: Boolean): StringResourceWithArgument? {
        val timeUntilStart = this.timeUntilStart ?: return null

        val stringResource = when {
            // Under 2 minutes counts as starting now, so the minute branch below only ever shows 2
            // or more.
            UiModeUtils.minutesUntil(timeUntilStart) < 2 -> StringResourceWithArgument(R.string.course_starts_now)

            UiModeUtils.hoursUntil(timeUntilStart) < 1 -> {
                if (useShortForm) {
                    StringResourceWithArgument(
                        R.string.course_starts_m,
                        UiModeUtils.minutesUntil(timeUntilStart).toInt()
                    )
                } else {
                    StringResourceWithArgument(
                        R.string.course_starts_minutes,
                        UiModeUtils.minutesUntil(timeUntilStart).toInt()
                    )
                }
            }

            // Exactly one hour uses a singular resource in long form with no argument, while short
            // form still passes 1.
            UiModeUtils.hoursUntil(timeUntilStart) == 1L -> {
                if (useShortForm) {
                    StringResourceWithArgument(R.string.course_starts_h, 1)
                } else {
                    StringResourceWithArgument(R.string.course_starts_hour)
                }
            }

            UiModeUtils.hoursUntil(timeUntilStart) < 12 -> {
                if (useShortForm) {
                    StringResourceWithArgument(
                        R.string.course_starts_h,
                        UiModeUtils.hoursUntil(timeUntilStart).toInt()
                    )
                } else {
                    StringResourceWithArgument(
                        R.string.course_starts_hours,
                        UiModeUtils.hoursUntil(timeUntilStart).toInt()
                    )
                }
            }

            // Reached only at 12 hours or more. The tomorrow check on startTimestamp comes before
            // the under-a-day check, and anything further away falls back to a formatted date.
            UiModeUtils.isTomorrow(startTimestamp) -> StringResourceWithArgument(R.string.course_starts_tomorrow)
            // Treats the distance as seconds, so this is true below 86400.
            TimeUnit.SECONDS.toDays(timeUntilStart) < 1 -> StringResourceWithArgument(R.string.course_starts_today)
            else -> StringResourceWithArgument(
                R.string.course_starts_on,
                dateFormatterLazy.value.formatElapsed(startTimestamp)
            )
        }
        return stringResource
    }

    /**
     * Compares text, flags and time distances but ignores imageUrl, score, topicCount,
     * statusIndex, maxGrade, progress and the Spanned fields. Two courses differing only in those
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Course) return false
        return courseId == other.courseId
                && name == other.name
                && courseCode == other.courseCode
                && category == other.category
                && courseType == other.courseType
                && lessonCount == other.lessonCount
                && status == other.status
                && description == other.description
                && plainDescription == other.plainDescription
                && hasTestOrAssignment == other.hasTestOrAssignment
                && isAvailable == other.isAvailable
                && hasCertificate == other.hasCertificate
                && isExpired == other.isExpired
                && isCancelled == other.isCancelled
                && timeUntilStart == other.timeUntilStart
                && timeUntilEnd == other.timeUntilEnd
    }
}
