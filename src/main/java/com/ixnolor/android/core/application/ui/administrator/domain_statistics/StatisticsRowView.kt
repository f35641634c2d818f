/*
 * Shows three statistic columns side by side, each with a title, a value and a subtitle, filled
 * from a StatsSummary. The constructor inflates the row layout and builds the binding by hand from
 * its child views. setStatistics stores the summary and calls bindRow once per column, in order
 * from one to three. bindRow picks the column's labels, then sets the title text, a value color
 * that depends on the stat, value text that depends on the description style, and a colored
 * signed-percentage subtitle when the stat's period is a day or a week.
 */
package com.ixnolor.android.core.application.ui.administrator.domain_statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import binding.StatisticsRowBinding
import com.ixnolor.android.application.R
import mediaui.DurationFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import reports.ColorState
import reports.MorphStyle
import reports.ReportType
import reports.percentage
import reports.periodType
import stats.CourseStatItem
import stats.StatsSummary
import app.model3.AnswerMapper

class StatisticsRowView : ConstraintLayout, KoinComponent {
    /**
     * Resolved lazily through Koin on first use, and used only to format time-interval values.
     */
    private val datePrettyPrinter: DurationFormatter by inject()
    private lateinit var binding: StatisticsRowBinding
    /**
     * Assigned before any column is bound, so columns two and three read from the summary that was
     * just passed in.
     */
    var statsSummary: StatsSummary? = null

    /**
     * The initializer sets only the backing field, so the divider's visibility changes only when
     * this is assigned later.
     */
    var withBottomDivider: Boolean = true
        set(value) {
            field = value
            bottomDivider.visibility = if (field) View.VISIBLE else View.GONE
        }

    /**
     * These getters read through binding on every call, so they work only after the constructor
     * has built it.
     */
    private val bottomDivider: View
        get() = binding.bottomDivider

    private val firstTitleLabel: TextView
        get() = binding.titleTextViewFirst
    private val secondTitleLabel: TextView
        get() = binding.titleTextViewSecond
    private val thirdTitleLabel: TextView
        get() = binding.titleTextViewThird

    private val firstValueLabel: TextView
        get() = binding.mainTextViewFirst
    private val secondValueLabel: TextView
        get() = binding.mainTextViewSecond
    private val thirdValueLabel: TextView
        get() = binding.mainTextViewThird

    private val firstSubtitleLabel: TextView
        get() = binding.descriptionTextViewFirst

    private val secondSubtitleLabel: TextView
        get() = binding.descriptionTextViewSecond
    private val thirdSubtitleLabel: TextView
        get() = binding.descriptionTextViewThird

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0, 0) {
        // The layout is inflated without attaching and then added, so its root becomes the single
        // child of this view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_statistics_row_view, this, false)
        addView(view)

        // Every view of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )

        // The inflated root is cast to ConstraintLayout, so the layout's root element must be one.
        binding = StatisticsRowBinding(
            view as ConstraintLayout,
            requireChild(R.id.bottom_divider),
            requireChild(R.id.description_text_view_first),
            requireChild(R.id.description_text_view_second),
            requireChild(R.id.description_text_view_third),
            requireChild(R.id.divider_vertical_first),
            requireChild(R.id.divider_vertical_second),
            requireChild(R.id.main_text_view_first),
            requireChild(R.id.main_text_view_second),
            requireChild(R.id.main_text_view_third),
            requireChild(R.id.title_text_view_first),
            requireChild(R.id.title_text_view_second),
            requireChild(R.id.title_text_view_third)
        )
    }

    /**
     * Groups one column's three labels so bindRow can handle every column the same way.
     */
    data class StatisticsRow(
        val titleLabel: TextView,
        val valueLabel: TextView,
        val subtitleLabel: TextView
    )

    /**
     * Calling this with animate set to true passes the flag to each column's number formatting.
     */
    fun setStatistics(statsSummary: StatsSummary, animate: Boolean) {
        this.statsSummary = statsSummary
        bindRow(statsSummary.first, 1, animate)
        bindRow(this.statsSummary?.second, 2, animate)
        bindRow(this.statsSummary?.third, 3, animate)
    }

    /**
     * row must be 1, 2 or 3, and any other value throws. A null item hides the subtitle but leaves
     * the title and value text as they were.
     */
    fun bindRow(item: CourseStatItem?, row: Int, animate: Boolean) {
        val statisticsRow = when (row) {
            1 -> StatisticsRow(
                titleLabel = firstTitleLabel,
                valueLabel = firstValueLabel,
                subtitleLabel = firstSubtitleLabel
            )
            2 -> StatisticsRow(
                titleLabel = secondTitleLabel,
                valueLabel = secondValueLabel,
                subtitleLabel = secondSubtitleLabel
            )
            3 -> StatisticsRow(
                titleLabel = thirdTitleLabel,
                valueLabel = thirdValueLabel,
                subtitleLabel = thirdSubtitleLabel
            )
            else ->
                throw NoWhenBranchMatchedException()
        }
        // Hidden first and shown again only when a percentage description is built below.
        statisticsRow.subtitleLabel.visibility = View.INVISIBLE
        if (item != null) {
            // label holds a string resource id. When it is null, the title becomes empty.
            statisticsRow.titleLabel.text = item.label?.let { resources.getString(it) }.orEmpty()

            // in_progress uses the pending color, course_completions uses the success color, and
            // any other stat name uses the disabled color.
            statisticsRow.valueLabel.setTextColor(
                ContextCompat.getColor(
                    context,
                    when (item.stat.name) {
                        ColorState.in_progress -> R.color.progress_pending
                        ColorState.course_completions -> R.color.admin_view_success
                        else -> R.color.admin_view_disabled
                    }
                )
            )

            // When value is null, the value label keeps its earlier text and color is the only
            // change.
            item.value?.let { value ->
                when (item.description) {
                    MorphStyle.number -> {
                        // The fraction is dropped before formatting, so 42.9 is shown as 42.
                        AnswerMapper.formatValue(
                            statisticsRow.valueLabel,
                            value.toInt(),
                            animate
                        )
                    }
                    MorphStyle.time_interval_seconds -> {
                        // The value is in seconds and the formatter takes milliseconds, so 90
                        // becomes 90000.
                        val text = datePrettyPrinter.formatTimestamp(
                            TimeUnit.SECONDS.toMillis(value.toLong())
                        )
                        statisticsRow.valueLabel.text = text
                        statisticsRow.valueLabel.maxLines = 2
                    }
                    else -> {
                        // Any other description style clears the value text.
                        statisticsRow.valueLabel.text = ""
                    }
                }
            }

            // toInt drops the fraction, so 12.7 gives "+12" and -3.4 gives "-3". Only positive
            // numbers get an explicit plus sign, because negative ones already carry a minus.
            val percentage = item.stat.percentage()?.toInt()?.let { percentageValue ->
                val percentageValueString =
                    if (percentageValue > 0) "+$percentageValue" else "$percentageValue"
                // Only day and week periods have a postfix string. Any other period yields null,
                // so no description is built and no subtitle is shown.
                val periodStringId: Int? = when (item.stat.periodType()) {
                    ReportType.day -> R.string.from_yesterday
                    ReportType.week -> R.string.from_previous_week
                    else -> null
                }
                periodStringId?.let {
                    CourseStatItem.Description(
                        percentage = percentageValueString,
                        periodRes = it,
                        colorRes =
                        if (item.stat.percentage()!! > 0.0) R.color.admin_view_percentage_increase
                        else if (item.stat.percentage()!! < 0.0) R.color.admin_view_percentage_decrease
                        else R.color.admin_view_statistics_color
                    )
                }
            }

            if (percentage != null) {
                statisticsRow.subtitleLabel.visibility = View.VISIBLE

                // 0xFFFFFF is a white color mask to remove alpha channel
                val colorString =
                    "#${Integer.toHexString(ContextCompat.getColor(context, percentage.colorRes) and 0xFFFFFF)}"
                val postfix = resources.getString(percentage.periodRes)
                // Produces markup such as "+12%" wrapped in a font tag, followed by the period
                // text, and parsed in compact mode.
                statisticsRow.subtitleLabel.text = HtmlCompat.fromHtml(
                    "<font color='$colorString'>${percentage.percentage}%</font> $postfix",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                // Without a percentage, the subtitle stays hidden. The value label instead gets a
                // top padding of vertical_margin, converted from a pixel float to a whole pixel
                // count.
                statisticsRow.subtitleLabel.isSingleLine = true
                val marginTop = resources.getDimension(R.dimen.vertical_margin).toInt()
                statisticsRow.valueLabel.setPadding(
                    0,
                    marginTop,
                    0,
                    0
                )
            }
        }
    }
}
