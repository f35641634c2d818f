package course.rules

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import adapter.BaseAdapter

import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemCourseRulesCourseBinding
import com.ixnolor.android.application.databinding.ItemCourseRulesHeaderBinding
import com.ixnolor.android.application.databinding.ItemCourseRulesUnitBinding

import midadex.SectionItem

import app.util.inflate

import org.koin.core.component.KoinComponent

import app.model3.CompletionState as CompletionStatus

import state.ReportStateMapper
import java.lang.ref.WeakReference

/**
 * A [RecyclerView.Adapter] which holds list items of type [SectionItem].
 */
class CourseRulesAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment), KoinComponent {
    /**
     * The scroll position is held back until the rules arrive, because restoring it against an
     * empty list would lose it.
     */
    init {
        // The scroll position is not restored until the rules have been loaded.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
    }

    private val fragmentReference = WeakReference(fragment)

    var items = listOf<SectionItem>()

    override fun getItemCount() = items.size

    /**
     * Section type 1 maps to the header layout, 3 to the course layout, and anything else,
     * including an out-of-range position, to the unit layout.
     */
    override fun getItemViewType(position: Int) = when (items.getOrNull(position)?.section) {
        1 -> ReportStateMapper.ordinal(1)
        3 -> ReportStateMapper.ordinal(2)
        else -> ReportStateMapper.ordinal(3)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A stale position past the end of the list binds nothing and leaves the holder's previous
        // content in place.
        val item = items.getOrNull(position) ?: return
        (holder as RuleViewHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view types here must match those returned by getItemViewType, or a holder is built
        // with the wrong binding.
        return when (viewType) {
            ReportStateMapper.ordinal(1) -> {
                val view = parent.inflate(R.layout.item_course_rules_header, false)
                HeaderViewHolder(
                    view = view,
                    binding = ItemCourseRulesHeaderBinding.bind(view)
                )
            }
            ReportStateMapper.ordinal(2) -> {
                val view = parent.inflate(R.layout.item_course_rules_course, false)
                CourseViewHolder(
                    view = view,
                    binding = ItemCourseRulesCourseBinding.bind(view)
                )
            }
            else -> {
                val view = parent.inflate(R.layout.item_course_rules_unit, false)
                UnitViewHolder(
                    view = view,
                    binding = ItemCourseRulesUnitBinding.bind(view)
                )
            }
        }
    }

    /**
     * @property binding A [ViewBinding] which is used for the view holder which triggers
     * [CourseRulesAdapter.onCreateViewHolder] when [CourseRulesAdapter.getItemViewType] returns
     * [ReportStateMapper.ordinal] with a value of 1.
     */
    inner class HeaderViewHolder(view: View, val binding: ItemCourseRulesHeaderBinding) :
        RuleViewHolder(view) {

        override fun bind(item: SectionItem) {
            binding.textViewRule.setText(HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
    }

    /**
     * A simple view holder model.
     *
     * @property binding A [ViewBinding] which is used for the view holder which triggers
     * [CourseRulesAdapter.onCreateViewHolder] when [CourseRulesAdapter.getItemViewType] returns
     * [ReportStateMapper.ordinal] with a value of 2.
     *
     * @property view The view of the item. See
     * [RecyclerView.ViewHolder.itemView].
     */
    inner class CourseViewHolder(view: View, val binding: ItemCourseRulesCourseBinding) :
        RuleViewHolder(view) {

        override fun bind(item: SectionItem) {
            binding.textViewRule.text = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * A simple view holder model.
     *
     * @property binding A [ViewBinding] which is used for the view holder which triggers
     * [CourseRulesAdapter.onCreateViewHolder] when [CourseRulesAdapter.getItemViewType] returns
     * [ReportStateMapper.ordinal] with a value of 3.
     *
     * @property view The view of the item. See
     * [RecyclerView.ViewHolder.itemView].
     */
    inner class UnitViewHolder(view: View, val binding: ItemCourseRulesUnitBinding) :
        RuleViewHolder(view) {

        override fun bind(item: SectionItem) {
            binding.textViewRule.text = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The when must list every CompletionStatus value, because it is used as a statement
            // over the enum and each state needs an icon.
            when (item.state) {
                CompletionStatus.unknown,
                CompletionStatus.pending,
                CompletionStatus.incomplete,
                CompletionStatus.not_attempted -> {
                    // Unfinished states reuse the completed icon but tint it; completed and failed
                    // leave any tint set by an earlier bind on a recycled view.
                    binding.imageViewRule.setImageResource(R.drawable.ic_status_completed)
                    // If the fragment is gone or detached, the icon is set but the tint is
                    // skipped.
                    val context = fragmentReference.get()?.context ?: return
                    ImageViewCompat.setImageTintList(
                        binding.imageViewRule,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.bar_color)
                        )
                    )
                }
                CompletionStatus.completed -> binding.imageViewRule.setImageResource(R.drawable.ic_status_completed)
                CompletionStatus.failed -> binding.imageViewRule.setImageResource(R.drawable.ic_status_not_passed)
            }
        }
    }

    /**
     * A simple view holder model.
     *
     * @property itemView The [View] which represents this item.
     */
    open inner class RuleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Holders that do not override this show no content for the item.
         */
        open fun bind(item: SectionItem) = Unit
    }
}
